package com.tormevex.etool.read;

import android.view.View;

/**
 * Speaks the word shown in the word bar.
 */
class ReadButtonClickListener implements View.OnClickListener {
    final ReadBrowserActivity activity;

    ReadButtonClickListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.speakWord(activity.speakUrl);
    }
}
