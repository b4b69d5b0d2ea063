/*
 * Shows texts in a platform alert dialog and hands the tapped row's index and text to a listener.
 * The listener is read only at tap time, so it may be set before or after show.
 */
package com.tormevex.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

/**
 * A dialog listing texts; a tap on one hands its index and text to the item listener.
 */
public class SwListDialog {
    private final Context context;
    private final String[] items;
    private ItemListener itemListener;

    public SwListDialog(Context context, List<String> items) {
        this.context = context;
        // Copied into an array once, so later changes to the caller's list do not reach the
        // dialog.
        this.items = items.toArray(new String[items.size()]);
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void show() {
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (itemListener != null) {
                    itemListener.click(which, items[which]);
                }
            }
        }).show();
    }

    public interface ItemListener {
        void click(int which, String text);
    }
}
