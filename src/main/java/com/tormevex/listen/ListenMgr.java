/*
 * Static playback front end shared by the screens and ListenService. One AudioPlaySource holds the
 * current article and its menu's list, and one AudioPlayerPresto plays the files. startPlay
 * selects an article; loadMenuToPlay fills the list from the cache or the network and then starts
 * ListenService with PLAY_START and the article's mp3 path, and the service calls back into play
 * and pause here. The remaining methods turn the player's position and duration into time text,
 * progress widths and seeks.
 */
package com.tormevex.listen;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;

import java.util.List;

public class ListenMgr {
    /**
     * Static fields initialise in textual order, so this source exists before the player below is
     * built around it.
     */
    static AudioPlaySource audioPlaySource = new AudioPlaySource();
    private static AudioPlayer audioPlayer = new AudioPlayerPresto(audioPlaySource);
    /**
     * PLAY_PAUSE and PLAY_START are values of the intent extra "type"; PLAY_FILE is the extra key
     * that carries the file path.
     */
    public static final String PLAY_PAUSE = "play_pause";
    public static final String PLAY_START = "play_start";
    public static final String PLAY_FILE = "play_file";
    /** The player under the one that plays the articles. */
    public static MediaPlayer mp;
    /** The id of the article being played. */
    public static String curListenId;

    public static void setSpeed(float speed) {
        audioPlayer.setSpeed(speed);
    }

    public static ListenActicle playPrev() {
        return audioPlaySource.playPrev();
    }

    public static ListenActicle playNext() {
        return audioPlaySource.playNext();
    }

    public static List<ListenActicle> getListenActicles() {
        return audioPlaySource.getListenActicles();
    }

    public static void play(String file) {
        audioPlayer.play(file);
    }

    /**
     * A different article stops playback and resets the saved "CurrentPosition" preference to 0;
     * the same article keeps both. The id is recorded before the menu is loaded.
     */
    public static void startPlay(Context context, ListenActicle acticle) {
        if (!audioPlaySource.isSamePlaying(acticle)) {
            stop();
            SuperDataMan.savePref("CurrentPosition", 0);
        }
        audioPlaySource.setListenActicle(acticle);
        curListenId = String.valueOf(acticle.getId());
        loadMenuToPlay(acticle, context);
    }

    /**
     * A file that already exists is only recorded as downloaded if it is not yet recorded; a
     * missing file is recorded and its download started only when DownloadMgr allows it; otherwise
     * nothing happens.
     */
    public static void checkCache(Context context, ListenActicle acticle) {
        String filename = acticle.getMp3path();
        boolean isDownId = ListenDataMan.getListenDataMan().containDownloadListen(acticle);
        if (FileDownload.isExistFile(filename)) {
            if (!isDownId) {
                ListenDataMan.getListenDataMan().saveDownloadListen(acticle);
            }
        } else if (DownloadMgr.downloadAllowed(context)) {
            ListenDataMan.getListenDataMan().saveDownloadListen(acticle);
            DownloadMgr.getDownloadMgr().startListenDownload(context, acticle);
        }

    }

    /**
     * A downloaded article plays from its local path in its cached menu when that is non-empty, or
     * alone when the cache is empty and there is no network. Otherwise, when online, the menu is
     * fetched first. When offline and not downloaded, nothing starts.
     */
    public static void loadMenuToPlay(final ListenActicle acticle, final Context context) {
        // A null article does nothing.
        if (acticle != null) {
            if (ListenDataMan.getListenDataMan().containDownloadListen(acticle)) {
                List<ListenActicle> local = ListenDataMan.getListenDataMan()
                        .loadCacheByMenu(String.valueOf(acticle.getMenuId()));
                if (local != null && local.size() > 0) {
                    audioPlaySource.setListenActicles(local);
                    ListenerBrowserActivity.isLocal = true;
                    Intent it = new Intent(context, ListenService.class);
                    it.putExtra("type", PLAY_START);
                    it.putExtra(PLAY_FILE, acticle.getMp3path());
                    context.startService(it);
                    return;
                } else {
                    if ((local == null || local.size() == 0) && !NetworkUtil.isNetworkAvailable(context)) {
                        // An empty cache list gets just this article, so playback has a one-item
                        // list; a null cache leaves the source list null.
                        if (local != null) {
                            local.add(acticle);
                        }
                        audioPlaySource.setListenActicles(local);
                        ListenerBrowserActivity.isLocal = true;
                        Intent it = new Intent(context, ListenService.class);
                        it.putExtra("type", PLAY_START);
                        it.putExtra(PLAY_FILE, acticle.getMp3path());
                        context.startService(it);
                        return;
                    }
                }
            }

            // A downloaded article with an empty cache falls through to here when online, and
            // fetches its menu like any other.
            if (NetworkUtil.isNetworkAvailable(context)) {
                ListenerBrowserActivity.isLocal = false;
                ListenDataMan.getListenDataMan().listActicleByMenu(
                        acticle.getMenuId(),
                        new HttpModuleHandleListener() {
                            @Override
                            public void onFail(Object data, String err) {
                                // On failure only a toast is shown, and playback does not start.
                                ToastUtil.show("加载专辑信息失败!");
                            }

                            @Override
                            @SuppressWarnings("unchecked")
                            public void onComplete(Object data,
                                                   Object resp) {
                                audioPlaySource.setListenActicles((List<ListenActicle>) resp);

                                Intent it = new Intent(context, ListenService.class);
                                it.putExtra("type", PLAY_START);
                                it.putExtra(PLAY_FILE, acticle.getMp3path());
                                context.startService(it);
                            }
                        });
            }
        }
    }

    public static int getPlayPosition() {
        return audioPlayer.getCurrentPosition();
    }

    public static String getLeftSeconds() {
        // When not playing, the article's stored duration is used as seconds; while playing, the
        // player's millisecond values are converted to seconds.
        int seconds = audioPlaySource.getListenActicle().getMp3TimeComsume();
        if (audioPlayer.isPlaying()) {
            seconds = (audioPlayer.getDuration() - audioPlayer.getCurrentPosition()) / 1000;
        }
        String timeComsume;

        // Values over one day in either direction show "00:00". Otherwise 125 s gives "02:05";
        // minutes are not capped, so 3700 s gives "61:40".
        if (Math.abs(seconds) > 24 * 60 * 60) {
            timeComsume = "00:00";
        } else {
            int sec = seconds % 60;
            int min = seconds / 60;
            timeComsume = (min < 10 ? ("0" + min) : min) + ":" + (sec < 10 ? ("0" + sec) : sec);
        }

        return timeComsume;
    }

    /**
     * Returns 0 whenever the player is not playing. Otherwise, at 30000 ms of a 120000 ms track
     * and a width of 400, it returns 100; the double division keeps the fraction from truncating
     * to 0.
     */
    public static int getPlayProgress(int maxWidth) {
        int currentPosition = audioPlayer.getCurrentPosition();
        if (!audioPlayer.isPlaying()) {
            return 0;
        } else {
            return (int) ((double) currentPosition / audioPlayer.getDuration() * maxWidth);
        }
    }

    /**
     * Multiplies before dividing, so 50 percent of a width of 300 gives 150 without losing
     * precision.
     */
    public static int getPlayCacheProgress(int maxWidth) {
        return maxWidth * audioPlayer.getCachePercent() / 100;
    }

    public static boolean isPlaying() {
        return audioPlayer.isPlaying();
    }

    /**
     * True while an article of a list is playing.
     */
    public static boolean isPlayAllList() {
        return isPlaying() && audioPlaySource.getListenActicles() != null;
    }

    public static void stop() {
        audioPlayer.stop();
    }

    /**
     * The value goes to seekTo unchanged.
     */
    public static void playToSeconds(Context context, int seconds) {
        audioPlayer.seekTo(seconds);
    }

    public static void playTo(Context context, int progress) {
        // 0-400
        int position = (int) (progress / (400 * 1.0) * audioPlayer.getDuration());
        audioPlayer.seekTo(position);
    }

    /**
     * Stopping the service ends playback through its onDestroy.
     */
    public static void stopPlay(Context context) {
        Intent it = new Intent(context, ListenService.class);
        context.stopService(it);
    }

    /**
     * Pausing goes through the service with PLAY_PAUSE rather than calling pause directly.
     */
    public static void pausePlay(Context context) {
        Intent it = new Intent(context, ListenService.class);
        it.putExtra("type", PLAY_PAUSE);
        context.startService(it);
    }

    public static void pause() {
        audioPlayer.pause();
    }

    public static void start() {
        audioPlayer.start();
    }

    public static int getCurrentPosition() {
        return audioPlayer.getCurrentPosition();
    }

    public static ListenActicle getListenActicle() {
        return audioPlaySource.getListenActicle();
    }

}
