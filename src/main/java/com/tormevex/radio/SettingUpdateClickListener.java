/*
 * Click handler that handles again the update result already stored on the settings screen. Until
 * SettingUpdateListener has stored a result, clicks do nothing.
 */
package com.tormevex.radio;

import android.view.View;

class SettingUpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingUpdateClickListener(SettingActivity settingactivity) {
        this.activity = settingactivity;
    }

    public void onClick(View view) {
        if (activity.update != null)
            activity.handleUpdate(activity.update);
    }

}
