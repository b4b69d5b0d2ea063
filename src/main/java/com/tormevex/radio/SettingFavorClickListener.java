/*
 * Click handler that opens the listen favourites list, starting from the settings screen it was
 * built with.
 */
package com.tormevex.radio;

import android.view.View;

import com.tormevex.listen.ListenForwardHelper;

class SettingFavorClickListener implements View.OnClickListener {
    final SettingListActivity activity;

    SettingFavorClickListener(SettingListActivity settinglistactivity) {
        this.activity = settinglistactivity;
    }

    public void onClick(View view) {
        ListenForwardHelper.toListenFavorListActivity(activity);
    }

}
