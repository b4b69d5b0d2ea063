/*
 * Wraps refreshDialogPosition as a Runnable so the activity can schedule the call rather than make
 * it at once.
 */
package com.tormevex.etool.listen;

class DialogPositionRunnable implements Runnable {
    final ListenerBrowserActivity activity;

    DialogPositionRunnable(ListenerBrowserActivity listenerBrowserActivity) {
        this.activity = listenerBrowserActivity;
    }

    public void run() {
        activity.refreshDialogPosition();
    }
}
