/*
 * Click handler that passes the clicked view on to the settings screen's toSetting action.
 */
package com.tormevex.radio;

import android.view.View;

class SettingPreferenceClickListener implements View.OnClickListener {
    final SettingListActivity activity;

    SettingPreferenceClickListener(SettingListActivity settinglistactivity) {
        this.activity = settinglistactivity;
    }

    public void onClick(View view) {
        activity.toSetting(view);
    }

}
