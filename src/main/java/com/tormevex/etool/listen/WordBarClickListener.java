/*
 * Binds one looked-up word to a click on its word bar: a tap passes the word and its query result
 * to the activity's toggleWordBarStatus.
 */
package com.tormevex.etool.listen;

import android.view.View;

class WordBarClickListener implements View.OnClickListener {
    private final WordQuery wordQuery;
    final ListenerBrowserActivity activity;

    WordBarClickListener(ListenerBrowserActivity listenerBrowserActivity, WordQuery wordQuery) {
        this.activity = listenerBrowserActivity;
        this.wordQuery = wordQuery;
    }

    public void onClick(View v) {
        activity.toggleWordBarStatus(wordQuery.getWord(), wordQuery);
    }
}
