/*
 * Loads the article's HTML content into the web view, reloads it, then starts audio playback of
 * the same article through ListenMgr.
 */
package com.tormevex.etool.listen;

import com.tormevex.listen.ListenMgr;

class PlayStartRunnable implements Runnable {
    final ListenerBrowserActivity activity;

    PlayStartRunnable(ListenerBrowserActivity listenerBrowserActivity) {
        this.activity = listenerBrowserActivity;
    }

    public void run() {
        activity.mWebView.loadData(activity.news.getContent(),
                "text/html;charset=UTF-8", "UTF-8");
        activity.mWebView.reload();
        ListenMgr.startPlay(activity, activity.news);
    }
}
