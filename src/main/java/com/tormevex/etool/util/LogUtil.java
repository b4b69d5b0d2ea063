/*
 * Sends debug and warning messages to the Android log, all under the single tag "etool".
 */
package com.tormevex.etool.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "etool";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg, Throwable e) {
        Log.d(TAG, msg, e);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
