/*
 * Click handler that starts the login flow from the settings screen it holds.
 */
package com.tormevex.radio;

import android.view.View;

class SettingLoginClickListener implements View.OnClickListener {

    final SettingListActivity activity;

    SettingLoginClickListener(SettingListActivity settinglistactivity) {
        this.activity = settinglistactivity;
    }

    public void onClick(View view) {
        com.tormevex.etool.user.UserForwardHelper.toLogin(activity);
    }

}
