package com.tormevex.listen;

import com.tormevex.etool.listen.ListenActicle;

import java.util.List;
import java.util.Random;

/**
 * What plays after an article ends: 0 the same one again, 1 the next in the list and the first
 * after the last, 2 one of the list at random.
 */
public class ListenPlayModel {
    public static final int SINGLE_LOOP = 0;
    public static final int LIST_LOOP = 1;
    public static final int RANDOM = 2;

    private final int model;
    private final ListenActicle current;
    private final List<ListenActicle> acticles;

    public ListenPlayModel(int model, ListenActicle current, List<ListenActicle> acticles) {
        this.model = model;
        this.current = current;
        this.acticles = acticles;
    }

    public ListenActicle next() {
        if (model == SINGLE_LOOP || acticles.isEmpty()) {
            return current;
        }
        if (model == RANDOM) {
            return acticles.get(new Random().nextInt(acticles.size()));
        }
        return acticles.get((AudioPlaySource.indexOf(acticles, current) + 1) % acticles.size());
    }
}
