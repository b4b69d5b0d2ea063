/*
 * Main tabbed screen. A pager holds a listen-category page and a radio page, the bottom tab views
 * switch between them, and the tabs are restyled whenever a page is selected. A round play image
 * reopens the last item and spins while listening or radio plays. On the first resume the screen
 * asks for update info: TabhomeUpdateListener stores the result in update and calls handleUpdate,
 * which shows a confirm dialog or a notification, and the dialog's button calls downloadApk.
 * Leaving with back takes two presses within two seconds, and playback stops first unless
 * background play is enabled.
 */
package com.tormevex.radio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.download.manager.task.DownloadStarter;
import com.download.manager.task.DownloadTask;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.listen.ListenMgr;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.listen.RecentDataMan;
import com.tormevex.etool.radio.RadioFragment;
import com.tormevex.etool.radio.RadioMgr;
import com.tormevex.radio.dta.AppUpdate;
import com.tormevex.radio.dta.AppUpdateDataMan;

import io.vov.vitamio.LibsChecker;

import java.util.ArrayList;
import java.util.List;

public class Tabhome extends XiaoYouFragmentActivity {
    /**
     * Set in onCreate to the most recently created screen. TabhomeFinishListener reads it through
     * getInstance to see whether a live home screen still exists.
     */
    public static Tabhome instance = null;

    private ImageView tab1Image, diantaiImage;

    private TextView tab1Text, diantaiText;

    private View tabLayout2, tabLayout3;
    private View tab1Layout, diantaiLayout;

    private static boolean sEnabled = false;

    private HomeViewPager pager;
    private View rootView;
    private int tabsTotalWidth;
    private int tabWidth;

    private int lastTab = 0;
    private ImageView playImage;
    private ImageView pauseImage;
    Animation rotateAnimation;
    private View bottomBar;
    private View topBar;
    private View bottomTabs;
    /**
     * Index of the page selected last, written by TabPageChangeListener.
     */
    private int currentPage = 0;

    /**
     * Holds the current APK download, so downloadApk can refuse to start a second one while this
     * one is still running.
     */
    private DownloadTask downloadTask;

    /**
     * Latest update info, written by TabhomeUpdateListener before handleUpdate runs. downloadApk
     * reads its URL, so this must be set before any download starts.
     */
    AppUpdate update;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime = 0;

    /**
     * Makes onResume request update info only once per screen instance, not on every return to the
     * screen.
     */
    private boolean firstResume = true;

    Handler handler = new Handler();

    public static Tabhome getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabhome);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        instance = this;
        pager = (HomeViewPager) findViewById(R.id.tabhomepager);
        pager.setOnPageChangeListener(new TabPageChangeListener());

        tab1Image = (ImageView) findViewById(R.id.index_tab1_img);
        diantaiImage = (ImageView) findViewById(R.id.index_tab_diantai_img);
        tab1Layout = findViewById(R.id.index_tab1);
        diantaiLayout = findViewById(R.id.index_tab_diantai);
        bottomBar = findViewById(R.id.main_bottom);

        tab1Layout.setOnClickListener(new TabClickListener(0));
        diantaiLayout.setOnClickListener(new TabClickListener(2));

        tab1Text = (TextView) findViewById(R.id.index_tab1_text);
        diantaiText = (TextView) findViewById(R.id.index_tabdiantai_text);
        playImage = (ImageView) findViewById(R.id.playImage);
        // The play and pause images both reopen the last item. onResume shows the pause image only
        // while nothing is playing.
        playImage.setOnClickListener(new TabhomePlayClickListener(this));
        pauseImage = (ImageView) findViewById(R.id.pauseImage);
        pauseImage.setOnClickListener(new TabhomePauseClickListener(this));

        // Each tab gets a quarter of the display width, e.g. 1080 px gives 270. Integer division
        // drops the remainder, so 1082 px also gives 270 and a total of 1080.
        tabWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;
        tabsTotalWidth = tabWidth * 4;

        // The order of this list fixes the page indices that TabPageChangeListener relies on: 0 is
        // the listen categories page and 1 is the radio page.
        List<android.support.v4.app.Fragment> list = new ArrayList<android.support.v4.app.Fragment>(2);

        list.add(new com.tormevex.listen.ListenCategoryFragment());
        list.add(new RadioFragment());

        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager(), list);
        pager.setAdapter(adapter);
        // The pager keeps every page within three of the current one alive, which covers both
        // pages here.
        pager.setOffscreenPageLimit(3);

        // Registered statically on ListenerBrowserActivity, which calls it when it finishes. See
        // TabhomeFinishListener.
        ListenerBrowserActivity.setFinishListener(new TabhomeFinishListener(this));

        // A linear interpolator makes the play image spin at a constant rate instead of easing.
        rotateAnimation = AnimationUtils.loadAnimation(Tabhome.this, R.anim.play_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

        if (!LibsChecker.checkVitamioLibs(this)) {
            return;
        }
    }

    public void updatePlayAnimation() {
        // Clearing before starting restarts the spin from its first frame. When nothing is
        // playing, the spin is only stopped.
        if (rotateAnimation != null && (ListenMgr.isPlaying() || RadioMgr.isPlaying())) {
            playImage.clearAnimation();
            playImage.startAnimation(rotateAnimation);
        } else if (rotateAnimation != null) {
            playImage.clearAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the spin while the screen is paused. onResume starts it again after a delay.
        if (rotateAnimation != null) {
            playImage.clearAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            checkUpdate();
        }

        // Shows the cover of the last opened item on the play image. If there is no recent item,
        // the current image stays.
        RecentDataMan.Recent lastActicle = RecentDataMan.getDataMan().getLastActicle();
        if (lastActicle != null) {
            ImageLoader.display(playImage, lastActicle.getImgUrl(), 100);
        }

        // Runs updatePlayAnimation 250 ms later. The new Handler uses this thread's looper, which
        // during onResume is the main thread.
        new Handler().postDelayed(new TabhomeAnimationRunnable(this), 250);
        // The pause image is visible only when neither listening nor radio is playing.
        if (ListenMgr.isPlaying() || RadioMgr.isPlaying()) {
            pauseImage.setVisibility(View.GONE);
        } else {
            pauseImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves to page 0 and marks the first tab active. The image and colour are set after
     * setCurrentItem, so they are what the tab ends up showing.
     */
    public void selectFirstTab() {
        pager.setCurrentItem(0);
        tab1Image.setImageDrawable(getResources().getDrawable(R.drawable.liebiao));
        tab1Text.setTextColor(getResources().getColor(R.color.main_color));
    }

    /**
     * Moves the pager to the index given at construction.
     */
    public class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int index) {
            this.tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(tabIndex);
        }
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * First resets every tab to its inactive image and colour, then highlights only the tab of
         * the selected page. Positions other than 0 and 1 leave all tabs inactive.
         */
        @Override
        public void onPageSelected(int position) {

            tab1Image.setImageDrawable(getResources().getDrawable(R.drawable.zhuye_blur));
            diantaiImage.setImageDrawable(getResources().getDrawable(R.drawable.diantai));

            tab1Text.setTextColor(getResources().getColor(R.color.main_color_disabled));
            diantaiText.setTextColor(getResources().getColor(R.color.main_color_disabled));

            switch (position) {
                case 0:
                    tab1Image.setImageDrawable(getResources().getDrawable(R.drawable.zhuye));
                    tab1Text.setTextColor(getResources().getColor(R.color.main_color));
                    break;
                case 1:
                    diantaiImage.setImageDrawable(getResources().getDrawable(R.drawable.diantai_pressed));
                    diantaiText.setTextColor(getResources().getColor(R.color.main_color));
                    break;
            }

            currentPage = position;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("TAG", requestCode + " ： " + resultCode);
        // Only request code 10008 is handled, by returning to the first tab. Every other result is
        // only logged.
        switch (requestCode) {
            case 10008: {
                selectFirstTab();
                break;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // the first back press only shows a hint; a second one within 2 seconds goes on
                long current = System.currentTimeMillis();
                // Example: presses at 0 s and 1.5 s exit, since 1500 ≤ 2000. Presses at 0 s and
                // 2.5 s show the hint twice, and the second press starts a new two-second window.
                if (current - lastBackPressTime > 2000) {
                    Toast.makeText(this, "再按一次退出程序", 1000).show();
                    lastBackPressTime = current;
                    return false;
                }

                break;
        }

        // Reached by the confirming back press and by every other key. Only back stops playback,
        // and only when background play is off.
        boolean keepBackgroundPlay = SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false);
        if (keyCode == KeyEvent.KEYCODE_BACK && !keepBackgroundPlay) {
            if (ListenMgr.mp != null && ListenMgr.mp.isPlaying()) {
                ListenMgr.stop();
            }
            // Radio is released whether or not it is playing, while listening is stopped only if
            // its player exists and is playing.
            RadioMgr.release();
        }

        // For back, this goes to XiaoYouFragmentActivity.onKeyDown, which finishes the screen and
        // reports the key as handled.
        return super.onKeyDown(keyCode, event);
    }

    public void downloadApk(String title) {
        // Allows one download at a time: while the previous task still reports downloading, the
        // user gets a toast instead.
        if (downloadTask != null && downloadTask.isDownloading()) {
            ToastUtil.show(Tabhome.this, "已在下载了，请稍后!");
        } else {
            // Reads the stored update's URL, so update must already be set, as it is once
            // TabhomeUpdateListener has run.
            downloadTask = new DownloadTask(update.getUrl(), "示例应用");
            new DownloadStarter(getApplicationContext(), downloadTask).start();
        }
    }

    public void checkUpdate() {
        // The answer comes later, in TabhomeUpdateListener, which stores it in update and calls
        // handleUpdate.
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(new TabhomeUpdateListener(this));
    }

    /**
     * Does nothing for a null update or when the version is not newer. Otherwise, if
     * AppUpdateDataMan reports the dialog not yet shown today, it shows the dialog and records
     * that; later calls only post an update notification.
     */
    public void handleUpdate(AppUpdate update) {
        if (update != null) {
            if (com.tormevex.etool.util.AppUtil.hasNewVersion(update.getVerCode(), this)) {
                if (!AppUpdateDataMan.getAppUpdateDataMan().isShowUpdateToday()) {
                    showUpdateDialog(update);
                    AppUpdateDataMan.getAppUpdateDataMan().setShowUpdateToday();
                } else {
                    com.tormevex.etool.app.UpdateHelper.notifyUpdate(this);
                }
            }
        }
    }

    private void showUpdateDialog(AppUpdate update) {
        // Confirming runs TabhomeUpdateClickListener, which calls downloadApk.
        com.tormevex.etool.util.DialogUtils.showConfirm("发现新版本：" + update.getTitle() + " " + update.getVerCode(), update.getRemark(), "升级", "取消", Tabhome.this, new TabhomeUpdateClickListener(this, update));
    }

}
