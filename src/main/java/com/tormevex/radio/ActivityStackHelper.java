package com.tormevex.radio;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Keeps the home screen under the others: leaving the last screen of the task, or a screen whose
 * home is gone, opens the home screen.
 */
public class ActivityStackHelper {
    /** The screen that last opened the home screen: a screen that leaves opens it once, whoever asks. */
    private static WeakReference<Activity> leaving = new WeakReference<Activity>(null);

    public static void onFinish(Activity activity) {
        Intent home = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (activity.isTaskRoot() && !activity.getComponentName().equals(home.getComponent())) {
            toHome(activity);
        }
    }

    public static void toHome(Activity activity) {
        if (leaving.get() == activity) {
            return;
        }
        leaving = new WeakReference<Activity>(activity);
        Intent home = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(home);
    }
}
