/*
 * Offers sleep-timer choices and schedules a main-thread task that clears the stored close time
 * and pauses playback. SystemSettingDataMan keeps the close time for display, and the static close
 * runnable is the pending task. Each choice removes the earlier task first, so at most one is
 * pending.
 */
package com.tormevex.ebase.basic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tormevex.base.view.SwListDialog;
import com.tormevex.listen.ListenMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * The sleep timer: a choice of minutes after which playback is paused.
 */
public class TimerSettingUtils {
    /**
     * Row i of the dialog maps to MINUTES[i], so the no-timer row 0 maps to 0.
     */
    private static final int[] MINUTES = {0, 10, 20, 30, 60};
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable close;

    public static void showTimerSettingDialog(final Context context) {
        List<String> list = new ArrayList<String>();
        list.add("不开启");
        for (int i = 1; i < MINUTES.length; i++) {
            list.add(MINUTES[i] + "分钟");
        }
        SwListDialog dialog = new SwListDialog(context, list);
        dialog.setItemListener(new SwListDialog.ItemListener() {
            @Override
            public void click(int which, String text) {
                setTimer(context.getApplicationContext(), MINUTES[which]);
            }
        });
        dialog.show();
    }

    /**
     * Replaces the timer set before; 0 minutes sets none.
     */
    static void setTimer(final Context context, int minutes) {
        // Cancels the earlier timer first, so choosing 0 after 30 also stops the pending pause.
        handler.removeCallbacks(close);
        if (minutes == 0) {
            SystemSettingDataMan.getDataMan().setCloseTime(0);
            return;
        }
        // For example, 20 minutes gives uptime plus 1,200,000 ms; the long literal keeps the
        // product in long arithmetic.
        long closeTime = SystemClock.uptimeMillis() + minutes * 60000L;
        SystemSettingDataMan.getDataMan().setCloseTime(closeTime);
        close = new Runnable() {
            @Override
            public void run() {
                SystemSettingDataMan.getDataMan().setCloseTime(0);
                ListenMgr.pausePlay(context);
            }
        };
        handler.postAtTime(close, closeTime);
    }
}
