package com.tormevex.ebase.basic;

import android.os.SystemClock;

import java.util.Locale;

/**
 * The sleep timer's close time, on the uptime clock, while the app runs.
 */
public class SystemSettingDataMan {
    private static SystemSettingDataMan dataMan;
    private long closeTime;

    public static synchronized SystemSettingDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new SystemSettingDataMan();
        }
        return dataMan;
    }

    /**
     * The time left until playback closes, as mm:ss; null when no timer is set.
     */
    public String getSettingCloseTime() {
        long left = closeTime - SystemClock.uptimeMillis();
        if (closeTime == 0 || left <= 0) {
            return null;
        }
        long seconds = (left + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * 0 clears the timer.
     */
    void setCloseTime(long uptime) {
        closeTime = uptime;
    }
}
