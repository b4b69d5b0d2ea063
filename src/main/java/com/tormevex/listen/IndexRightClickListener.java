package com.tormevex.listen;

import android.view.View;

import com.tormevex.etool.listen.ListenerBrowserActivity;

/**
 * Opens the player while a list is playing. (The twin in the tab host also switches tabs; the
 * home screen has no such tab.)
 */
class IndexRightClickListener implements View.OnClickListener {
    final ListenCategoryFragment fragment;

    IndexRightClickListener(ListenCategoryFragment listenCategoryFragment) {
        this.fragment = listenCategoryFragment;
    }

    @Override
    public void onClick(View v) {
        if (ListenMgr.isPlayAllList()) {
            ListenerBrowserActivity.openLast(fragment.getActivity());
        }
    }
}
