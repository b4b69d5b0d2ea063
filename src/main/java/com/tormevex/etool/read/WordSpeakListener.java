package com.tormevex.etool.read;

import android.media.MediaPlayer;

/**
 * Told when a word's sound is over; speaking a word changes no state here.
 */
class WordSpeakListener implements MediaPlayer.OnCompletionListener {
    final ReadBrowserActivity activity;

    WordSpeakListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    public void onCompletion(MediaPlayer mp) {
    }
}
