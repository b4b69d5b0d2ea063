/*
 * Keeps a single static MediaPlayer for a station's stream. play releases any old player, starts
 * an asynchronous prepare, and starts playback once prepared; the preparing flag separates
 * buffering from playing. An error during setup or playback releases the player, so player is null
 * again and both queries report false.
 */
package com.tormevex.etool.radio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one live radio stream at a time.
 */
public class RadioMgr {
    private static MediaPlayer player;
    /** The stream is buffering and hasn't started yet. */
    private static boolean preparing;

    public static void startPlayService(Context context, Radio radio) {
        play(radio.getPlayUrl());
    }

    public static void play(String url) {
        // Releasing first keeps only one stream alive, so a second play stops the first.
        release();
        player = new MediaPlayer();
        preparing = true;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                preparing = false;
                mp.start();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                // Returning true marks the error as handled, so MediaPlayer won't also call a
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }

    public static boolean isPlaying() {
        return player != null && !preparing && player.isPlaying();
    }

    /**
     * True while the stream is buffering.
     */
    public static boolean isPreparing() {
        return player != null && preparing;
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        preparing = false;
    }
}
