/*
 * Click handler that opens the wordbook from the settings screen it holds.
 */
package com.tormevex.radio;

import android.view.View;

class SettingWordbookClickListener implements View.OnClickListener {

    final SettingListActivity activity;

    SettingWordbookClickListener(SettingListActivity settinglistactivity) {
        this.activity = settinglistactivity;
    }

    public void onClick(View view) {
        com.tormevex.etool.wordbook.WordbookForwardHelper.toWordbook(activity);
    }

}
