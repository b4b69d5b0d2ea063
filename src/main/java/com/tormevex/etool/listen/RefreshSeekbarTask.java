/*
 * Each time the timer fires, it posts the string event "refresh_seekbar" to the default EventBus
 * for any String subscriber.
 */
package com.tormevex.etool.listen;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

class RefreshSeekbarTask extends TimerTask {
    final ListenerBrowserActivity activity;
    RefreshSeekbarTask(ListenerBrowserActivity listenerBrowserActivity) {
        this.activity = listenerBrowserActivity;
    }
    public void run() {
        EventBus.getDefault().post("refresh_seekbar");
    }
}
