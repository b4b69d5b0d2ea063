package com.tormevex.base;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup window of the option panels.
 */
public class NewsPopupWindow extends PopupWindow {

    public NewsPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
