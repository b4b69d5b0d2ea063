/*
 * Toggles the current article's favourite state and sets the button image from the stored state.
 */
package com.tormevex.etool.listen;

import com.tormevex.listen.ListenDataMan;
import android.view.View;
import android.widget.ImageView;

import com.tormevex.etool.R;

class FavorClickListener implements View.OnClickListener {
    private final ImageView favorBtn;
    final ListenerBrowserActivity activity;

    FavorClickListener(ListenerBrowserActivity listenerBrowserActivity, ImageView imageView) {
        this.activity = listenerBrowserActivity;
        this.favorBtn = imageView;
    }

    public void onClick(View v) {
        ListenDataMan.getListenDataMan().toggleFavor(activity.news);
        // The icon comes from querying containFavor after the toggle rather than assuming its
        // outcome, so it follows what ListenDataMan actually holds.
        if (ListenDataMan.getListenDataMan().containFavor(activity.news)) {
            favorBtn.setImageResource(R.drawable.listenfavored);
        } else {
            favorBtn.setImageResource(R.drawable.listenfavor);
        }

    }
}
