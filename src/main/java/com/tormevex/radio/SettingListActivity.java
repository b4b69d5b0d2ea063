/*
 * Shows the settings list, and each row's click is handled by its own listener class, given this
 * activity. Each time the screen resumes, refresh is posted to the handler. The user line is then
 * read again from UserDataMan, so a login made on another screen shows on return.
 */
package com.tormevex.radio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tormevex.radio.dta.UserDataMan;

/**
 * The settings list: the user, the word book, downloads, favourites, feedback, the market and the
 * preferences. The user shown is read again each time the list comes back, after a login.
 */
public class SettingListActivity extends XiaoYouActivity {
    private TextView userText;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_list);
        userText = (TextView) findViewById(R.id.userText);
        userText.setOnClickListener(new SettingLoginClickListener(this));
        findViewById(R.id.wordbookRow).setOnClickListener(new SettingWordbookClickListener(this));
        findViewById(R.id.downloadRow).setOnClickListener(new SettingDownloadClickListener(this));
        findViewById(R.id.favorRow).setOnClickListener(new SettingFavorClickListener(this));
        findViewById(R.id.feedbackRow).setOnClickListener(new SettingFeedBackClickListener(this));
        findViewById(R.id.marketRow).setOnClickListener(new SettingMarketClickListener(this));
        findViewById(R.id.settingRow).setOnClickListener(new SettingPreferenceClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting defers refresh until onResume has returned, on the main thread.
        handler.post(new SettingRefreshRunnable(this));
    }

    public void refresh() {
        UserDataMan man = UserDataMan.getUserDataMan();
        // A bound user shows name and code, e.g. name "A" and code "7" give "A（7）"; otherwise the
        // line reads 登录.
        userText.setText(man.isBind() ? man.getUserName() + "（" + man.getQcode() + "）" : "登录");
    }

    /**
     * These take a View so they match the shape of a click handler.
     */
    public void toFeedBack(View view) {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    public void toMarket(View view) {
        // The market: URI carries this app's package name, so the store opens on this app's page.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    public void toSetting(View view) {
        startActivity(new Intent(this, SettingActivity.class));
    }
}
