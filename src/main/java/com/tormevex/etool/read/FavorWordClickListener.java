package com.tormevex.etool.read;

import android.view.View;

import com.tormevex.etool.listen.WordQuery;

/**
 * Adds the looked-up word to the word book, or removes it when it is there.
 */
class FavorWordClickListener implements View.OnClickListener {
    private final WordQuery word;
    final ReadBrowserActivity activity;

    FavorWordClickListener(ReadBrowserActivity activity, WordQuery word) {
        this.activity = activity;
        this.word = word;
    }

    public void onClick(View v) {
        activity.toggleFavor(word.getWord(), word);
    }
}
