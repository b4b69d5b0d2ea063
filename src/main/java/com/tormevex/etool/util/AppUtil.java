package com.tormevex.etool.util;

import android.content.Context;

public class AppUtil {

    /**
     * True when the given version code is newer than the installed one.
     */
    public static boolean hasNewVersion(int verCode, Context context) {
        try {
            return verCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return false;
        }
    }
}
