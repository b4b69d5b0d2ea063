/*
 * Handles a click on a Umeng push notification by starting the app's launch activity from the
 * click's context.
 */
package com.tormevex.radio;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengNotificationClickHandler;

/**
 * Opens the app when a push notification is clicked.
 */
public class PushClickHandler extends UmengNotificationClickHandler {
    private final XiaoYouApplication application;

    public PushClickHandler(XiaoYouApplication application) {
        this.application = application;
    }

    @Override
    public void openApp(Context context) {
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // NEW_TASK is needed because the click context may not be an activity, and Android then
        // requires a new task to start one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
