/*
 * Fetches images over HTTP. display hands the url to a BitmapLoadTask and, on success, puts a
 * rounded copy into the view. loadBitmap is a blocking fetch and decode that returns the Bitmap.
 */
package com.tormevex.etool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.tormevex.etool.common.BitmapLoadTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader {

    /**
     * Loads the image at the url into the view in the background, with corners of the given radius.
     */
    public static void display(final ImageView view, String url, final int radius) {
        new BitmapLoadTask(new BitmapLoadTask.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // setCornerRadius takes pixels, so radius is in pixels, not dp.
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                drawable.setCornerRadius(radius);
                view.setImageDrawable(drawable);
            }

            @Override
            public void onFailure() {
            }
        }).execute(url);
    }

    public static Bitmap loadBitmap(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            // decodeStream returns null for data it cannot decode, so callers get null rather than
            // an exception in that case.
            return BitmapFactory.decodeStream(in);
        } finally {
            // Disconnecting in finally releases the connection whether decoding returned or
            // getInputStream threw.
            connection.disconnect();
        }
    }
}
