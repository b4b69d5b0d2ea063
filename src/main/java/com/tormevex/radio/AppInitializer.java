package com.tormevex.radio;

import android.content.Context;

import com.tormevex.etool.util.ToastUtil;

/**
 * Hands the application context, once at start-up, to the parts that are later used without one:
 * the toasts shown without a context.
 */
public class AppInitializer {

    public static void init(Context context) {
        ToastUtil.init(context);
    }
}
