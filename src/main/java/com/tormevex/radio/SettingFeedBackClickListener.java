/*
 * Click handler that passes the clicked view on to the settings screen's feedback action.
 */
package com.tormevex.radio;

import android.view.View;

class SettingFeedBackClickListener implements View.OnClickListener {
    final SettingListActivity activity;

    SettingFeedBackClickListener(SettingListActivity settinglistactivity) {
        this.activity = settinglistactivity;
    }

    public void onClick(View view) {
        activity.toFeedBack(view);
    }

}
