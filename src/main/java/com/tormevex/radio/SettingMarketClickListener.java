/*
 * Click handler that passes the clicked view on to the settings screen's market action.
 */
package com.tormevex.radio;

import android.view.View;

class SettingMarketClickListener implements View.OnClickListener {
    final SettingListActivity activity;

    SettingMarketClickListener(SettingListActivity settinglistactivity) {
        this.activity = settinglistactivity;
    }

    public void onClick(View view) {
        activity.toMarket(view);
    }

}
