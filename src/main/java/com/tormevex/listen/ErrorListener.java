/*
 * Error callback that keeps no state and returns false for every error, whatever the codes.
 */
package com.tormevex.listen;

import com.a.a.h;

class ErrorListener implements h.c {
    private final AudioPlayerPresto outer;

    ErrorListener(AudioPlayerPresto audioPlayerPresto) {
        outer = audioPlayerPresto;
    }

    @Override
    public boolean onError(h mp, int what, int extra) {
        return false;
    }
}
