/*
 * Holds a single lazily created SuperDataMan subclass; creation is synchronized so concurrent
 * first callers share one instance.
 */
package com.tormevex.radio.dta;

public class AppDataMan extends SuperDataMan {
    private static AppDataMan appDataMan;

    private AppDataMan() {
    }


    public static synchronized AppDataMan getAppDataMan() {
        if (appDataMan == null) {
            appDataMan = new AppDataMan();
        }
        return appDataMan;
    }

}
