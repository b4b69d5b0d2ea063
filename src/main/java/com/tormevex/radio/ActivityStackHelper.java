package com.tormevex.radio;

import android.app.Activity;
import android.content.Intent;

/**
 * Keeps the home screen under the others: leaving the last screen of the task, or a screen whose
 * home is gone, opens the home screen.
 */
public class ActivityStackHelper {

    public static void onFinish(Activity activity) {
        Intent home = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (activity.isTaskRoot() && !activity.getComponentName().equals(home.getComponent())) {
            toHome(activity);
        }
    }

    public static void toHome(Activity activity) {
        Intent home = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(home);
    }
}
