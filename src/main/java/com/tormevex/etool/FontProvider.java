package com.tormevex.etool;

import android.graphics.Typeface;

import com.tormevex.radio.XiaoYouApplication;

/**
 * The typeface of list titles, taken from the application at start-up.
 */
public class FontProvider {
    private static XiaoYouApplication application;

    public static void init(XiaoYouApplication app) {
        application = app;
    }

    public static Typeface getTypeface() {
        return application == null ? null : application.getRobotoTypeface();
    }
}
