/*
 * Handles a word lookup reply for ReadBrowserActivity. The result is a map whose "wordResult"
 * entry holds the WordQuery to show.
 */
package com.tormevex.etool.read;

import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.WordQuery;

import java.util.Map;

class WordQueryListener implements HttpModuleHandleListener {
    final ReadBrowserActivity activity;

    WordQueryListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    public void onFail(Object key, String err) {
        activity.waitLabel.setText("查询失败,请重试!");
    }

    public void onComplete(Object key, Object result) {
        WordQuery wq = (WordQuery) ((Map) result).get("wordResult");
        if (wq != null) {
            activity.showWordResult(wq);
        }
        // The wait label goes away even when the map holds no word; on failure it stays and shows
        // the retry text instead.
        activity.waitLabel.setVisibility(View.GONE);
    }
}
