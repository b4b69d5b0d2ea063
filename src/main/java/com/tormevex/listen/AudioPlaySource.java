package com.tormevex.listen;

import com.tormevex.etool.listen.ListenActicle;

import java.util.List;

/**
 * The article being played and the list it is played in.
 */
public class AudioPlaySource {
    private ListenActicle listenActicle;
    private List<ListenActicle> listenActicles;

    public boolean isSamePlaying(ListenActicle acticle) {
        return listenActicle != null && acticle != null && listenActicle.getId().equals(acticle.getId());
    }

    public ListenActicle getListenActicle() {
        return listenActicle;
    }

    public void setListenActicle(ListenActicle listenActicle) {
        this.listenActicle = listenActicle;
    }

    public List<ListenActicle> getListenActicles() {
        return listenActicles;
    }

    public void setListenActicles(List<ListenActicle> listenActicles) {
        this.listenActicles = listenActicles;
    }

    /**
     * Moves to the article before the current one in the list; null, and no move, at the start.
     */
    public ListenActicle playPrev() {
        return moveBy(-1);
    }

    /**
     * Moves to the article after the current one in the list; null, and no move, at the end.
     */
    public ListenActicle playNext() {
        return moveBy(1);
    }

    private ListenActicle moveBy(int step) {
        int index = indexOf(listenActicles, listenActicle) + step;
        if (listenActicle == null || index < 0 || index >= listenActicles.size()) {
            return null;
        }
        listenActicle = listenActicles.get(index);
        return listenActicle;
    }

    /**
     * The place of the article in the list by id, -1 when it isn't there.
     */
    static int indexOf(List<ListenActicle> acticles, ListenActicle acticle) {
        for (int i = 0; acticles != null && acticle != null && i < acticles.size(); i++) {
            if (acticles.get(i).getId().equals(acticle.getId())) {
                return i;
            }
        }
        return -1;
    }
}
