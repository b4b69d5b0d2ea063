/*
 * Runs ReadBrowserActivity.layoutCatchTips, so that layout can be queued as a Runnable.
 */
package com.tormevex.etool.read;

class CatchTipsLayoutTask implements Runnable {
    final ReadBrowserActivity activity;

    CatchTipsLayoutTask(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.layoutCatchTips();
    }
}
