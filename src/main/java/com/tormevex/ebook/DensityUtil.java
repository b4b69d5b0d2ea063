package com.tormevex.ebook;

import android.content.res.Resources;

/**
 * Sizes in pixels of the screen's density.
 */
public class DensityUtil {

    /**
     * The side of a list row's picture: 60dp.
     */
    public static int normalPicPx() {
        return (int) (60 * Resources.getSystem().getDisplayMetrics().density);
    }
}
