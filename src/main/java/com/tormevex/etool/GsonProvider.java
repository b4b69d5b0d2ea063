/*
 * Lazily creates one shared Gson; the synchronized getter keeps two threads from each creating a
 * provider.
 */
package com.tormevex.etool;

import com.google.gson.Gson;

public class GsonProvider {
    private static GsonProvider instance;
    private final Gson gson = new Gson();

    public static synchronized GsonProvider getInstance() {
        if (instance == null) {
            instance = new GsonProvider();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
