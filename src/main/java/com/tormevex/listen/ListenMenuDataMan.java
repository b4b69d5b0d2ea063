/*
 * Keeps one boolean preference per menu id, a key prefix plus the id, as that menu's favourite
 * flag.
 */
package com.tormevex.listen;

import com.tormevex.etool.common.dta.SuperDataMan;

/**
 * The menus kept as favourites, by menu id, in preferences.
 */
public class ListenMenuDataMan extends SuperDataMan {
    private static ListenMenuDataMan dataMan;

    public static synchronized ListenMenuDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new ListenMenuDataMan();
        }
        return dataMan;
    }

    public boolean isFavor(String id) {
        // An id never toggled reads false.
        return getPref("listen_menu_favor_" + id, false);
    }

    public void toggleFavor(String id) {
        // Reads the flag and writes its negation, so two toggles restore it.
        savePref("listen_menu_favor_" + id, !isFavor(id));
    }
}
