/*
 * Forwards completion to the owner's handler, so handleComplete runs on the thread whose Looper
 * that Handler was created with.
 */
package com.tormevex.listen;

import com.a.a.h;

class CompletionListener implements h.b {
    final AudioPlayerPresto outer;

    CompletionListener(AudioPlayerPresto audioPlayerPresto) {
        outer = audioPlayerPresto;
    }

    @Override
    public void onCompletion(h mp) {
        outer.handler.post(new CompletionTask(this, mp));
    }
}
