// Stands in for the page statistics service, which can't be had: counts nothing.
package com.tormevex.stat.graph;

import android.content.Context;

import java.util.Map;

public class StatGraph {

    public static void doPageStat(Context context, String page, String id, Map<String, String> params) {
    }
}
