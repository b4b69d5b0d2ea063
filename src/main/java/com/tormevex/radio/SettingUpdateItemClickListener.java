/*
 * Click handler bound to one update record. A click asks the settings screen to download it, with
 * a label made of the title and version joined by a space: title "App" and version 12 give "App
 * 12".
 */
package com.tormevex.radio;

import android.view.View;

import com.tormevex.radio.dta.AppUpdate;

class SettingUpdateItemClickListener implements View.OnClickListener {
    final SettingActivity activity;
    private final AppUpdate update;

    SettingUpdateItemClickListener(SettingActivity settingactivity, AppUpdate appupdate) {
        this.activity = settingactivity;
        this.update = appupdate;
    }

    public void onClick(View view) {
        activity.downloadApk(update.getTitle() + " " + update.getVerCode());
    }

}
