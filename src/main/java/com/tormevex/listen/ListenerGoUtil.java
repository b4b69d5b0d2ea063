package com.tormevex.listen;

import android.app.Activity;

import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenerBrowserActivity;

/**
 * Plays an article and opens the player on it.
 */
public class ListenerGoUtil {

    public static void clickPlay(ListenActicle acticle, Activity activity) {
        ListenMgr.startPlay(activity, acticle);
        ListenerBrowserActivity.open(acticle, activity);
    }
}
