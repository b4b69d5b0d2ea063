/*
 * Gives the default shared preferences, the store that SuperDataMan's typed settings use.
 */
package com.tormevex.etool.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
