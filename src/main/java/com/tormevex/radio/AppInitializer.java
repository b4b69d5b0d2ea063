package com.tormevex.radio;

import android.content.Context;
import android.webkit.CookieSyncManager;

import com.tormevex.etool.util.ToastUtil;

/**
 * Hands the application context, once at start-up, to the parts that are later used without one:
 * the toasts shown without a context and the cookie sync of the browser screens.
 */
public class AppInitializer {

    public static void init(Context context) {
        ToastUtil.init(context);
        CookieSyncManager.createInstance(context);
    }
}
