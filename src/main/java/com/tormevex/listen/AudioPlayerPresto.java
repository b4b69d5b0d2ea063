/*
 * Adapts the player object `i` to the AudioPlayer contract used by the listen screens, with most
 * control methods passing straight through to it. The constructor builds one player, publishes it
 * through the static ListenMgr.mp and attaches a buffering listener that keeps cachePercent
 * current. play() picks a downloaded local copy when one exists and otherwise a remote http(s)
 * url. Playback then starts from PreparedListener, and on completion CompletionListener posts to
 * `handler` so handleComplete advances to the next article chosen by the current play model.
 */
package com.tormevex.listen;

import android.os.Handler;

import com.a.a.h;
import com.a.a.i;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.radio.XiaoYouApplication;

import java.util.List;

public class AudioPlayerPresto extends AudioPlayer{

    int cachePercent;
    private h mp;
    Handler handler = new Handler();
    private AudioPlaySource audioPlaySource;

    public AudioPlayerPresto(AudioPlaySource audioPlaySource){
        // Built from the application context, so the player is not tied to any one activity.
        mp = new i(XiaoYouApplication.getInstance().getApplicationContext());
        // Every other holder of ListenMgr.mp sees this same instance; the cast holds because mp
        // was just created as an `i`.
        ListenMgr.mp = (i) mp;
        this.audioPlaySource = audioPlaySource;
        mp.a(new CacheUpdateListener(this));
    }


    @Override
    public void play(String url) {

        final h.b completionListener = new CompletionListener(this);
        final h.e preparedListener = new PreparedListener(this);
        final h.c errorListener = new ErrorListener(this);

        try {
            if (FileDownload.isExistFile(url)) {
                String localFile = FileDownload.getLocalFile(url);

                mp.a(preparedListener);
                mp.a(completionListener);
                mp.a(errorListener);


                // The saved "CurrentPosition" preference lets a local file resume where it
                // stopped; the default 0 means start from the beginning.
                int position = SuperDataMan.getPref("CurrentPosition", 0);

                // `mp.h()` is the same check isPlaying() reports, so `l()` is only called when the
                // player is not reporting playback.
                if (!mp.h()) mp.l();

                mp.a(localFile);
                mp.b();
                // Seeking only for a positive saved position; a stored 0 leaves the file at its
                // start.
                if (position > 0)
                    mp.a((long) position);
            } else {
                // A url that is neither downloaded nor http(s), such as a bare path, only raises a
                // toast and nothing plays.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    if (!mp.h()) mp.l();
                    // In this branch the url is set before the completion and prepared listeners
                    // are attached, and no error listener is attached.
                    mp.a(url);
                    mp.a(completionListener);
                    mp.a(preparedListener);
                    mp.b();
                } else {
                    ToastUtil.show("http url error-");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure the player is told to start (the same call start() makes) only when
            // it does not report playing; a second IllegalStateException is printed and swallowed.
            if (!mp.h())
            try {
                mp.c();
            } catch (IllegalStateException e2){
                e2.printStackTrace();
            }

        }

    }

    // Moves on to the next article of the current play model once playback has finished.
    final void handleComplete(h player) {
        // `j()` is what getDuration() reads, so a reported duration of 0 ends handling without
        // moving to another article.
        player.i();
        if (player.j() == 0) return;

        List<ListenActicle> articles = audioPlaySource.getListenActicles();
        if (audioPlaySource.getListenActicle() == null || articles == null) return;

        // The play model is built from the current article and the full list; a null from next()
        // means there is nothing to move to, so playback simply stops.
        ListenPlayModel playModel = ListenDataMan.getListenDataMan().getCurrentPlayModel(audioPlaySource.getListenActicle(), articles);
        // A failure while advancing is printed, and playback stops there.
        try {
            ListenActicle bean = playModel.next();

            if (bean != null){
                ListenDataMan.getListenDataMan().saveLastListenActicle(bean);
                ListenMgr.startPlay(XiaoYouApplication.getInstance().getApplicationContext(), bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCurrentPosition() {
        // The player's long position is narrowed to int for the AudioPlayer contract.
        return (int)mp.i();
    }

    @Override
    public boolean isPlaying() {
        return mp.h();
    }

    @Override
    public int getDuration() {
        return (int)mp.j();
    }

    @Override
    public void stop() {
        mp.d();
    }

    @Override
    public void seekTo(int position) {
        mp.a((long) position);
    }

    @Override
    public void pause() {
        mp.e();
    }

    @Override
    public void start() {
        mp.c();
    }

    @Override
    public int getCachePercent(){
        return cachePercent;
    }


    @Override
    public void setSpeed(float speed){
        // The new speed is applied to the player at once; SpeedTask is then handed to
        // ThreadHelper.run with the same value.
        mp.a(speed);

        ThreadHelper.run(new SpeedTask(this, speed));
    }


}
