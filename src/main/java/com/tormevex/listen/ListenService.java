/*
 * Started service that turns ListenMgr intents into player calls: PLAY_PAUSE pauses, PLAY_START
 * plays the path in PLAY_FILE, and destroying the service stops playback.
 */
package com.tormevex.listen;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class ListenService extends Service {
    public ListenService() {
    }

    Handler handler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        ListenMgr.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers only start and stop the service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without extras, and type values other than the two checked, are ignored.
        if (intent != null && intent.getExtras() != null) {
            String type = intent.getExtras().getString("type");
            if (ListenMgr.PLAY_PAUSE.equals(type)) {
                ListenMgr.pause();
            } else if (ListenMgr.PLAY_START.equals(type)) {
                String filePath = intent.getExtras().getString(ListenMgr.PLAY_FILE);
                if (filePath != null) {
                    ListenMgr.play(filePath);
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

}
