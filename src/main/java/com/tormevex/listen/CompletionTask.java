/*
 * Runnable posted by CompletionListener that carries the finished player and calls handleComplete
 * on the owning AudioPlayerPresto when the handler runs it.
 */
package com.tormevex.listen;

import com.a.a.h;

class CompletionTask implements Runnable {
    private final h player;
    final CompletionListener completionListener;

    CompletionTask(CompletionListener completionListener, h player) {
        this.completionListener = completionListener;
        this.player = player;
    }

    @Override
    public void run() {
        completionListener.outer.handleComplete(player);
    }
}
