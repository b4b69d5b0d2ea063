/*
 * Shows the player screen for one radio. The static open methods pass a Radio in the intent extra
 * "la"; onCreate reads it back, starts playback through RadioMgr, saves the radio and records a
 * footprint. A Timer posts the string "refresh" to EventBus every second, and onEventMainThread
 * polls RadioMgr to keep the status text, button and rotating image in step with the player.
 * lastPlayStatus and isAnimateSwitch together make the animation restart or clear only when the
 * state changes, not on every tick. onDestroy undoes the EventBus registration and cancels the
 * timer.
 */
package com.tormevex.etool.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.listen.ListenMgr;
import com.tormevex.etool.user.Footprint;
import com.tormevex.etool.user.FootprintManager;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class RadioBrowserActivity extends EToolActivity {
    /**
     * Set to true on a state change so the next tick restarts or clears the animation once, then
     * set to false so later ticks leave it alone.
     */
    private boolean isAnimateSwitch = true;
    private Timer timer;
    Radio radio;
    Animation operatingAnim;
    TextView playBtn;
    TextView playStatus;
    private ImageView playImage;
    private ImageView pauseImage;
    private TextView titleText;
    private TextView descText;

    /**
     * Stores the radio as the last one opened before launching, so openLast can reopen it; null
     * arguments do nothing.
     */
    public static void open(Radio radio, Activity activity) {
        if (radio == null || activity == null)
            return;

        RadioDataMan.getDataMan().saveLastRadio(radio);
        Intent i = new Intent(activity, RadioBrowserActivity.class);
        i.putExtra("la", radio);
        activity.startActivityForResult(i, 0);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    /**
     * Reopens the radio stored by saveLastRadio; does nothing when none is stored or the stored
     * JSON fails to parse.
     */
    public static void openLast(Activity activity) {
        if (activity == null) return;
        Radio radio = RadioDataMan.getDataMan().getLastRadioActicle();
        if (radio == null) return;
        Intent i = new Intent(activity, RadioBrowserActivity.class);
        i.putExtra("la", radio);
        activity.startActivityForResult(i, 0);
        activity.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
    }

    @Override
    public void loginBack(View view) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // RESULT_OK is set up front, so the caller receives it however the screen closes.
        this.setResult(Activity.RESULT_OK);

        try {
            // Requested before setContentView, as requestFeature requires; any exception is
            // ignored so the screen still opens.
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception e) {

        }

        setContentView(R.layout.radiobrowser);

        radio = (Radio) getIntent().getSerializableExtra("la");

        playBtn = (TextView) findViewById(R.id.playBtn);
        titleText = (TextView) findViewById(R.id.title);
        descText = (TextView) findViewById(R.id.desc);
        playStatus = (TextView) findViewById(R.id.playStatus);

        // The name and remark replace the layout's text only when they are non-empty.
        if (!TextUtils.isEmpty(radio.getName())) {
            titleText.setText(radio.getName());
        }

        if (!TextUtils.isEmpty(radio.getRemark())) {
            descText.setText(radio.getRemark());
        }

        playImage = (ImageView) findViewById(R.id.playImage);

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //播放暂停触发点
                if (RadioMgr.isPlaying()) {
                    playBtn.setText("播放");
                    playStatus.setText("播放已暂停");
                    // Pausing releases the player, so the next press goes through play with the
                    // radio's URL.
                    RadioMgr.release();
                } else if (RadioMgr.isPreparing()) {
                    // While buffering, a press only shows a toast and the status text, and
                    // playback is left alone.
                    ToastUtil.show("正在缓存，请等待");
                    playStatus.setText("正在缓冲");

                } else {
                    playBtn.setText("暂停");
                    playStatus.setText("播放正在进行");
                    RadioMgr.play(radio.getPlayUrl());
                }
            }
        });
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.play_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the rotation speed constant.
        operatingAnim.setInterpolator(lin);
        // Registration lets onEventMainThread receive the timer's posts on the main thread.
        EventBus.getDefault().register(this);

        timer = new Timer();
        // The first tick comes after 200 ms and then every 1000 ms; the task runs on the timer
        // thread, so all UI work is left to the EventBus main-thread handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post("refresh");
            }
        }, 200, 1000);

        ListenMgr.stop();
        RadioMgr.startPlayService(this,radio);
        RadioDataMan.getDataMan().saveRadio(radio);
        // record this radio in the user's footprints
        FootprintManager.getInstance().record(Footprint.createListenFootprint(radio.getId(), "听了一个电台", radio.getName(), radio.getImgUrl()));
    }

    /**
     * Last state seen by onEventMainThread: 0 before the first tick, 1 playing, 2 preparing, 3
     * paused or stopped.
     */
    private int lastPlayStatus = 0;

    /**
     * Runs for every posted String, not only "refresh". Example: when lastPlayStatus is 1 and a
     * tick finds the player stopped, isAnimateSwitch is set, the animation is cleared once and 3
     * is recorded, so later stopped ticks leave the image alone.
     */
    public void onEventMainThread(String event) {
        if (RadioMgr.isPlaying()) {
            //开始播放动画图标
            playStatus.setText("播放正在进行");
            playBtn.setVisibility(View.VISIBLE);
            playBtn.setText("暂停");
            if (lastPlayStatus != 1) {
                isAnimateSwitch = true;
            }
            if (operatingAnim != null && isAnimateSwitch) {
                isAnimateSwitch = false;
                playImage.clearAnimation();
                playImage.startAnimation(operatingAnim);
            }
            lastPlayStatus = 1;

        } else if (RadioMgr.isPreparing()) {
            //正在缓冲
            playStatus.setText("正在缓冲");
            // Hides the button so it can't be pressed mid-buffer; because lastPlayStatus becomes
            // 2, the next playing or stopped tick sets the switch again.
            isAnimateSwitch = false;
            playBtn.setVisibility(View.GONE);
            lastPlayStatus = 2;
        } else {
            //暂停\停止 的时候停止动画图标
            playStatus.setText("播放已暂停");
            playBtn.setText("播放");
            playBtn.setVisibility(View.VISIBLE);
            if (lastPlayStatus != 3) {
                isAnimateSwitch = true;
            }
            if (operatingAnim != null && isAnimateSwitch) {
                isAnimateSwitch = false;
                playImage.clearAnimation();
            }
           lastPlayStatus = 3;
        }
    }

    /**
     * Called from onResume to restore the animation to match the current state, since onPause
     * clears it.
     */
    public void playAnimate() {
        if (operatingAnim != null && RadioMgr.isPlaying()) {
            playImage.clearAnimation();
            playImage.startAnimation(operatingAnim);
        } else if (operatingAnim != null) {
            playImage.clearAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (operatingAnim != null) {
            playImage.clearAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (radio != null && !TextUtils.isEmpty(radio.getImgUrl())) {
            // The image is reloaded on every resume; 100 is passed through to ImageLoader.
            ImageLoader.display(playImage, radio.getImgUrl(), 100);
        }
        playAnimate();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unregistering comes first, so a post still in flight after cancel no longer reaches this
        // activity.
        timer.cancel();
        // Playback keeps running after the screen closes when the SETTING_PLAY_CLOSE preference is
        // true or unset; the player is released only when it is false.
        if (!SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, true)) {
            RadioMgr.release();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the screen directly; any other key returns false and is reported as
                // unhandled.
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
