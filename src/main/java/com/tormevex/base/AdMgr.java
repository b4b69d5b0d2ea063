package com.tormevex.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The list positions where native ads go. None are set: the ad SDK is a stand-in that serves no
 * ads.
 */
public class AdMgr {
    private static AdMgr adMgr;

    public static synchronized AdMgr getAdMgr() {
        if (adMgr == null) {
            adMgr = new AdMgr();
        }
        return adMgr;
    }

    /**
     * The ad positions of the category and menu lists.
     */
    public List<Integer> getCategory() {
        return new ArrayList<Integer>();
    }

    /**
     * The ad positions of the top listen page.
     */
    public List<Integer> getDuotingIndexPos() {
        return new ArrayList<Integer>();
    }
}
