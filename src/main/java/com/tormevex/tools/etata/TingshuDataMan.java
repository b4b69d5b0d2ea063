/*
 * Stores shelf ids in one preference string behind a lazily created singleton: a lookup is a
 * substring test on the comma-wrapped id, adding appends the id and a comma, and removing
 * collapses the wrapped id to a single comma.
 */
package com.tormevex.tools.etata;

import android.content.Context;

import com.tormevex.ebase.data.TataActicle;
import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * The bookshelf: the ids of the collections on it, kept as ",id,id,".
 */
public class TingshuDataMan extends SuperDataMan {
    private static TingshuDataMan dataMan;

    private TingshuDataMan() {
    }

    public static synchronized TingshuDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new TingshuDataMan();
        }
        return dataMan;
    }

    public boolean isFavor(String id) {
        // The surrounding commas keep id 1 from matching inside ",12,"; the default "," stands for
        // an empty shelf.
        return getPref("tingshu_shelf", ",").contains("," + id + ",");
    }

    public synchronized void logRecomment(Context context, TataActicle acticle) {
        if (!isFavor(String.valueOf(acticle.getId()))) {
            // Adding 7 and then 9 to "," gives ",7,9,"; skipping ids already present keeps
            // duplicates out.
            savePref("tingshu_shelf", getPref("tingshu_shelf", ",") + acticle.getId() + ",");
        }
    }

    public synchronized void delRecommend(String id) {
        // Removing 7 turns ",7,9," into ",9,", so the string stays comma-wrapped.
        savePref("tingshu_shelf", getPref("tingshu_shelf", ",").replace("," + id + ",", ","));
    }
}
