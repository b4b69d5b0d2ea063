package com.tormevex.etool.wordbook;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Holds the one MediaPlayer that word pronunciations play through. The player knows whether it
 * has something to stop, so stop() may be called at any time, as the player screen does in
 * onPause: a playing or finished sound is stopped, a sound still loading is dropped, and an idle
 * player is left as it is.
 */
public class PlayerHolder {
    private static PlayerHolder holder = null;
    private WordPlayer player;

    private PlayerHolder() {
    }

    public static synchronized PlayerHolder getInstance() {
        if (holder == null) {
            holder = new PlayerHolder();
        }
        return holder;
    }

    /**
     * Created on first use, on the calling thread, which then receives its callbacks; callers use
     * it on the main thread.
     */
    public synchronized MediaPlayer getPlayer() {
        if (player == null) {
            player = new WordPlayer();
        }
        return player;
    }

    /**
     * Tracks the states WordSpeaker drives it through: reset, setDataSource, prepareAsync, start.
     */
    private static class WordPlayer extends MediaPlayer {
        private static final int IDLE = 0;
        /** A data source is set and may be preparing: stop() is not allowed yet. */
        private static final int LOADING = 1;
        /** Started, and perhaps finished since: stop() is allowed. */
        private static final int STARTED = 2;
        private int state = IDLE;

        @Override
        public void reset() {
            super.reset();
            state = IDLE;
        }

        @Override
        public void setDataSource(String path) throws IOException {
            super.setDataSource(path);
            state = LOADING;
        }

        @Override
        public void start() {
            super.start();
            state = STARTED;
        }

        @Override
        public void stop() {
            if (state == STARTED) {
                super.stop();
                state = IDLE;
            } else if (state == LOADING) {
                // Dropping the source cancels the preparation, so the sound does not start later.
                reset();
            }
        }
    }
}
