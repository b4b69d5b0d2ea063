/*
 * Hides the activity's catch tips panel on a click; GONE also frees the space the panel took in
 * the layout.
 */
package com.tormevex.etool.read;

import android.view.View;

class CatchTipsPanelClickListener implements View.OnClickListener {
    final ReadBrowserActivity activity;

    CatchTipsPanelClickListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.catchTipsPanel.setVisibility(View.GONE);
    }
}
