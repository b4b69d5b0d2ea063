package com.tormevex.radio;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.download.manager.task.DownloadStarter;
import com.download.manager.task.DownloadTask;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.AppUtil;
import com.tormevex.etool.util.DialogUtils;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.radio.dta.AppUpdate;
import com.tormevex.radio.dta.AppUpdateDataMan;

/**
 * The preferences as switches, and the update: asked for when the screen opens, and again from its
 * row.
 */
public class SettingActivity extends XiaoYouActivity {
    /**
     * Shows three preferences as check boxes and handles the app update. On opening, the screen
     * requests the update info at once through SettingUpdateListener. The update row asks again
     * through SettingUpdateClickListener. handleUpdate offers an upgrade dialog only for a newer
     * version code. downloadApk starts the download and refuses to start a second while one is
     * running.
     */
    AppUpdate update;
    /**
     * The last download started; keeping it lets downloadApk refuse a second download while this
     * one runs.
     */
    private DownloadTask downloadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        bindSwitch(R.id.playBackgroundSwitch, SuperDataMan.SETTING_PLAY_BACKGROUND, false);
        bindSwitch(R.id.playCloseSwitch, SuperDataMan.SETTING_PLAY_CLOSE, true);
        bindSwitch(R.id.download2gSwitch, SuperDataMan.SETTING_2G, false);
        findViewById(R.id.updateRow).setOnClickListener(new SettingUpdateClickListener(this));
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new SettingUpdateListener(this));
    }

    /**
     * The switch shows the setting, read with the default its readers use, and keeps each change.
     */
    private void bindSwitch(int id, final String key, boolean defValue) {
        CheckBox box = (CheckBox) findViewById(id);
        // A preference never saved shows the default passed in.
        box.setChecked(SuperDataMan.getPref(key, defValue));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Every toggle is saved at once; there is no separate save step.
                SuperDataMan.savePref(key, checked);
            }
        });
    }

    public void handleUpdate(AppUpdate update) {
        // The upgrade is offered only when AppUtil.hasNewVersion reports the server's verCode as
        // newer; otherwise a toast says the app is up to date.
        if (AppUtil.hasNewVersion(update.getVerCode(), this)) {
            // The heading joins the title and version code, e.g. "Reader" and 12 give
            // "发现新版本：Reader 12"; the remark is the body, and the confirm action goes to
            // SettingUpdateItemClickListener with this update.
            DialogUtils.showConfirm("发现新版本：" + update.getTitle() + " " + update.getVerCode(), update.getRemark(), "升级", "取消",
                    this, new SettingUpdateItemClickListener(this, update));
        } else {
            ToastUtil.show(this, "已是最新版本");
        }
    }

    public void downloadApk(String title) {
        // A finished or failed task no longer blocks a new download.
        if (downloadTask != null && downloadTask.isDownloading()) {
            ToastUtil.show(this, "已在下载了，请稍后!");
        } else {
            downloadTask = new DownloadTask(update.getUrl(), title);
            // The application context is passed, so the download does not depend on this screen
            // staying open.
            new DownloadStarter(getApplicationContext(), downloadTask).start();
        }
    }
}
