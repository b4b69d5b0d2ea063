/*
 * Posts the new-version notice under a fixed id, so a later call replaces the shown notification
 * instead of adding a second one.
 */
package com.tormevex.etool.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tormevex.radio.SettingActivity;

/**
 * Tells the user by a notification that a new version is out; tapping it opens the settings,
 * which offer the update.
 */
public class UpdateHelper {
    private static final String CHANNEL = "update";
    private static final int NOTIFICATION_ID = 1;

    public static void notifyUpdate(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From Android O a notification must name a channel; creating an existing channel again
        // does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "版本更新", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // FLAG_IMMUTABLE is required when targeting Android 12 or later; request code 0 and the
        // plain intent make repeated calls reuse one PendingIntent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SettingActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle("发现新版本")
                .setContentText("点击查看并升级").setContentIntent(open).setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
