package com.tormevex.etool.wordbook;

import android.media.MediaPlayer;

/**
 * Plays a word's pronunciation through the player of PlayerHolder. A new word stops the one still
 * playing.
 */
public class WordSpeaker {

    /**
     * Told when a word's sound has started and when it is over.
     */
    public interface Callback {
        void success();

        void playover();
    }

    /**
     * Loads the url and starts it once it is ready. The listener hears the end of the sound, and
     * also a sound that could not be loaded or played; the player is then reset for the next word.
     */
    public static void speak(String url, final MediaPlayer.OnCompletionListener listener) {
        MediaPlayer player = PlayerHolder.getInstance().getPlayer();
        player.reset();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(listener);
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.reset();
                if (listener != null)
                    listener.onCompletion(mp);
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // setDataSource throws IOException and IllegalArgumentException for a url it cannot open.
            player.reset();
            if (listener != null)
                listener.onCompletion(player);
        }
    }
}
