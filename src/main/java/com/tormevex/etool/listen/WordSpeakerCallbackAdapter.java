/*
 * Supplies a WordSpeaker.Callback that ignores both the success and playover notifications.
 */
package com.tormevex.etool.listen;

import com.tormevex.etool.wordbook.WordSpeaker;

class WordSpeakerCallbackAdapter implements WordSpeaker.Callback {
    final ListenerBrowserActivity activity;

    WordSpeakerCallbackAdapter(ListenerBrowserActivity listenerBrowserActivity) {
        this.activity = listenerBrowserActivity;
    }

    public void success() {
    }

    public void playover() {
    }
}
