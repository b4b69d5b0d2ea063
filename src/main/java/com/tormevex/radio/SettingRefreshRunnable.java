/*
 * Runnable that calls the settings list screen's refresh each time it runs.
 */
package com.tormevex.radio;

class SettingRefreshRunnable implements Runnable {
    final SettingListActivity activity;

    SettingRefreshRunnable(SettingListActivity settinglistactivity) {
        this.activity = settinglistactivity;
    }

    public void run() {
        activity.refresh();
    }

}
