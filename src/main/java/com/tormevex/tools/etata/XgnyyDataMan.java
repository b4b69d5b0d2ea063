/*
 * Records opened ids in one comma-wrapped preference string behind a lazily created singleton; a
 * lookup tests for ",id,", and logging appends the id only when that test fails.
 */
package com.tormevex.tools.etata;

import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * The history: the ids of the collection entries opened, kept as ",id,id,".
 */
public class XgnyyDataMan extends SuperDataMan {
    private static XgnyyDataMan dataMan;

    private XgnyyDataMan() {
    }

    public static synchronized XgnyyDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new XgnyyDataMan();
        }
        return dataMan;
    }

    public boolean isHistory(String id) {
        return getPref("tata_history", ",").contains("," + id + ",");
    }

    public void logHistory(String id) {
        if (!isHistory(id)) {
            // Logging 5 twice leaves ",5," rather than ",5,5,".
            savePref("tata_history", getPref("tata_history", ",") + id + ",");
        }
    }
}
