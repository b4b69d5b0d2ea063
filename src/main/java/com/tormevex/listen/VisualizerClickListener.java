/*
 * Handles a click in the category fragment by opening the player on the last article heard. The
 * fragment's activity at click time is the context.
 */
package com.tormevex.listen;

import android.view.View;

import com.tormevex.etool.listen.ListenerBrowserActivity;

/**
 * Opens the player with the article listened to last.
 */
class VisualizerClickListener implements View.OnClickListener {
    final ListenCategoryFragment fragment;

    VisualizerClickListener(ListenCategoryFragment listenCategoryFragment) {
        this.fragment = listenCategoryFragment;
    }

    @Override
    public void onClick(View v) {
        ListenerBrowserActivity.openLast(fragment.getActivity());
    }
}
