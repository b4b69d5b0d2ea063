/*
 * Tells whether any activity can handle the intent, so a caller can check before starting it.
 */
package com.tormevex.etool.common.util;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
