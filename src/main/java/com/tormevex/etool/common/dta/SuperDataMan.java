package com.tormevex.etool.common.dta;

import android.content.SharedPreferences;

import com.tormevex.etool.common.HttpResponse;
import com.tormevex.etool.common.PreferenceUtil;
import com.tormevex.radio.XiaoYouApplication;
import com.tormevex.radio.dta.HttpHandleListener;

import org.json.JSONObject;

/**
 * The app's data manager with the typed settings of the tool screens and requests whose body is
 * handed to a converter.
 */
public class SuperDataMan extends com.tormevex.radio.dta.SuperDataMan {
    /** Downloads allowed on 2G/3G/4G. */
    public static final String SETTING_2G = "setting_2g";
    /** Playback goes on when its screen closes. */
    public static final String SETTING_PLAY_CLOSE = "setting_play_close";
    /** Playback goes on when the app is left. */
    public static final String SETTING_PLAY_BACKGROUND = "setting_play_background";

    private static SharedPreferences prefs() {
        return PreferenceUtil.getPreferences(XiaoYouApplication.getInstance());
    }

    public static void savePref(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }

    public static boolean getPref(String key, boolean defvalue) {
        return prefs().getBoolean(key, defvalue);
    }

    public static void savePref(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static int getPref(String key, int defvalue) {
        return prefs().getInt(key, defvalue);
    }

    public static void removePref(String key) {
        prefs().edit().remove(key).commit();
    }

    /**
     * Posts the params (a bean, a Map or a list of pairs) with the device ids, converts the body
     * and hands it to the listener with the url; onFail when offline or without an answer.
     */
    protected void handle(String url, Object params, final HttpModuleHandleListener listener, final IHttpJsonConvert converter) {
        handleRequest(url, params, new HttpHandleListener() {
            @Override
            public void onComplete(String url, HttpResponse data, JSONObject jsonobj) {
                listener.onComplete(url, converter.convert(data.getContent()));
            }

            @Override
            public void onFail(String url, String msg) {
                listener.onFail(url, msg);
            }
        });
    }
}
