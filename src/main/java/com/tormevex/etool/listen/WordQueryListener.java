/*
 * Handles a word lookup: success shows the WordQuery stored under "wordResult" in the result map,
 * while failure puts a retry message in the wait label.
 */
package com.tormevex.etool.listen;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.Map;

class WordQueryListener implements HttpModuleHandleListener {
    final ListenerBrowserActivity activity;

    WordQueryListener(ListenerBrowserActivity listenerBrowserActivity) {
        this.activity = listenerBrowserActivity;
    }

    public void onFail(Object key, String err) {
        activity.waitLabel.setText("查询失败,请重试!");
    }

    public void onComplete(Object key, Object result) {
        WordQuery wq = (WordQuery) ((Map) result).get("wordResult");
        if (wq != null) {
            activity.showWordQuery(wq);
        }
        // The wait label is hidden even when no word result came back.
        activity.waitLabel.setVisibility(View.GONE);
    }
}
