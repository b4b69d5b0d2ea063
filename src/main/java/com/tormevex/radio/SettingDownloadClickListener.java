/*
 * Click handler on the settings screen that opens the listen download list. It passes the fixed id
 * 16 and the title "我的下载".
 */
package com.tormevex.radio;

import android.view.View;

import com.tormevex.listen.ListenForwardHelper;

class SettingDownloadClickListener implements View.OnClickListener {
    final SettingListActivity activity;

    SettingDownloadClickListener(SettingListActivity settinglistactivity) {
        this.activity = settinglistactivity;
    }

    public void onClick(View view) {
        ListenForwardHelper.toListenDownloadListActivity(activity, 16L, "我的下载");
    }

}
