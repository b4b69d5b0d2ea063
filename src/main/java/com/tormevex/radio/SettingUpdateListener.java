package com.tormevex.radio;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.radio.dta.AppUpdate;

class SettingUpdateListener implements HttpModuleHandleListener {
    final SettingActivity activity;

    SettingUpdateListener(SettingActivity settingactivity) {
        this.activity = settingactivity;
    }

    public void onFail(Object obj, String s) {
    }

    public void onComplete(Object obj, Object obj1) {
        activity.update = (AppUpdate) obj1;
        activity.handleUpdate(activity.update);
    }

}
