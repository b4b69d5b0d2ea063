/*
 * Receives the update lookup for the settings screen. It stores the result in the screen's update
 * field, where SettingUpdateClickListener can reuse it, then handles it at once. Failures are
 * ignored, so any earlier result stays.
 */
package com.tormevex.radio;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.radio.dta.AppUpdate;

class SettingUpdateListener implements HttpModuleHandleListener {
    final SettingActivity activity;

    SettingUpdateListener(SettingActivity settingactivity) {
        this.activity = settingactivity;
    }

    public void onFail(Object tag, String msg) {
    }

    public void onComplete(Object tag, Object data) {
        activity.update = (AppUpdate) data;
        activity.handleUpdate(activity.update);
    }

}
