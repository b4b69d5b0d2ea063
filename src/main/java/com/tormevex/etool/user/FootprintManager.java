/*
 * Each record reads the whole stored array, puts the new footprint at the front and writes the
 * whole array back, so every call rewrites the preference. The singleton and the synchronized
 * record mean that two records in this process cannot both read the same array and lose one
 * footprint.
 */
package com.tormevex.etool.user;

import com.google.gson.JsonSyntaxException;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the user's footprints as one JSON array under "user_footprints", newest first.
 */
public class FootprintManager {
    private static FootprintManager fm = null;

    private FootprintManager() {
    }

    public static synchronized FootprintManager getInstance() {
        if (fm == null) {
            fm = new FootprintManager();
        }
        return fm;
    }

    /**
     * A null footprint is ignored. Stored footprints that cannot be read are dropped.
     */
    public synchronized void record(Footprint footprint) {
        if (footprint == null)
            return;
        // An ArrayList is needed because Arrays.asList returns a fixed-size list, which cannot
        // take the insert at index 0.
        List<Footprint> footprints = new ArrayList<Footprint>();
        String result = SuperDataMan.getPref("user_footprints", "[]");
        try {
            Footprint[] stored = GsonProvider.getInstance().getGson().fromJson(result, Footprint[].class);
            if (stored != null)
                footprints.addAll(Arrays.asList(stored));
        } catch (JsonSyntaxException e) {
        }
        // Inserting at index 0 keeps the newest footprint first. For example, stored [B, A] plus C
        // becomes [C, B, A].
        footprints.add(0, footprint);
        SuperDataMan.savePref("user_footprints", GsonProvider.getInstance().getGson().toJson(footprints));
    }
}
