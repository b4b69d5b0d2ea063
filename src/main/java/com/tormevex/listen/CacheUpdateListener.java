/*
 * Copies each buffering percentage the player reports into AudioPlayerPresto.cachePercent, which
 * getCachePercent() returns.
 */
package com.tormevex.listen;

import com.a.a.h;

class CacheUpdateListener implements h.a {
    private final AudioPlayerPresto outer;

    CacheUpdateListener(AudioPlayerPresto audioPlayerPresto) {
        outer = audioPlayerPresto;
    }

    @Override
    public void onBufferingUpdate(h mp, int percent) {
        outer.cachePercent = percent;
    }
}
