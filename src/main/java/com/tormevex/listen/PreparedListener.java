/*
 * Once the player reports it is prepared, applies the play speed stored in ListenDataMan and then
 * makes the same start call that start() uses.
 */
package com.tormevex.listen;

import android.util.Log;

import com.a.a.h;

class PreparedListener implements h.e {
    private final AudioPlayerPresto outer;

    PreparedListener(AudioPlayerPresto audioPlayerPresto) {
        outer = audioPlayerPresto;
    }

    @Override
    public void onPrepared(h mp) {
        Log.w("audioplay22", "---" + mp);
        mp.a(ListenDataMan.getListenDataMan().getPlaySpeed());
        mp.c();
    }
}
