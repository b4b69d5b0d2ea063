// Stands in for the page statistics of the ad screens, which can't be had: counts nothing.
package com.tormevex.base.http;

public class MonitorDataMan {
    private static final MonitorDataMan dataMan = new MonitorDataMan();

    public static MonitorDataMan getDataMan() {
        return dataMan;
    }

    public void transfer(String id, String key) {
    }
}
