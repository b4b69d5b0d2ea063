package com.tormevex.etool.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages, and the loading progress of a page, as toasts. Calls without a context use the one
 * given at start-up.
 */
public class ToastUtil {
    /**
     * Must be set by init before show(String) or setProgress runs. It holds the application
     * context, so no activity is kept alive by it.
     */
    private static Context appContext;
    private static Toast toast;
    private static Toast progressToast;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(Context context, String msg) {
        // Cancelling the previous message first makes quick calls replace each other rather than
        // queue up.
        hide();
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void show(String msg) {
        show(appContext, msg);
    }

    public static void hide() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void setProgress(int progress) {
        if (progressToast == null) {
            // A single progress toast is created once and then reused, so setText replaces the
            // percentage in place. For example, 30 then 60 leaves 正在加载 60% showing.
            progressToast = Toast.makeText(appContext, "", Toast.LENGTH_SHORT);
        }
        progressToast.setText("正在加载 " + progress + "%");
        progressToast.show();
    }

    public static void hideProgress() {
        if (progressToast != null) {
            progressToast.cancel();
            // Clearing the field makes the next setProgress create a fresh toast, since a
            // cancelled one is not shown again.
            progressToast = null;
        }
    }
}
