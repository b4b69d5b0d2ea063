/*
 * Stores Radio objects as JSON in preferences and loads radio lists from the radio API, through
 * one shared instance. Each radio is stored under a key built from its id, and the most recently
 * opened one under a fixed key that RadioBrowserActivity.openLast reads back; saving the last
 * radio also calls RecentDataMan.saveRadioRecent. The list methods pass a URL, parameters and a
 * JSON converter to SuperDataMan.handle. Each converter turns the response into Radio beans and
 * falls back to an empty list on any error.
 */
package com.tormevex.etool.radio;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.RecentDataMan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RadioDataMan extends SuperDataMan {
    private static RadioDataMan dataMan;

    private RadioDataMan() {
    }

    /**
     * The synchronized accessor keeps two threads from creating separate instances.
     */
    public synchronized static RadioDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new RadioDataMan();
        }
        return dataMan;
    }

    public void saveRadio(Radio radio) {
        // For example, a radio with id 42 is stored under "radio_article_42", which getRadio(42L)
        // reads back.
        String json = GsonProvider.getInstance().getGson().toJson(radio);
        savePref("radio_article_" + radio.getId(), json);
    }

    /**
     * Returns null when no entry exists or the stored JSON does not parse.
     */
    public Radio getRadio(Long id) {
        String json = getPref("radio_article_" + id, "");
        Radio radio = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                radio = GsonProvider.getInstance().getGson().fromJson(json, Radio.class);
            } catch (JsonSyntaxException e) {
            }
        }
        return radio;
    }

    public void saveLastRadio(Radio radio) {
        savePref("radio_article_last", GsonProvider.getInstance().getGson().toJson(radio));
        // The recent list is saved only after the last radio has been written.
        RecentDataMan.getDataMan().saveRadioRecent();
    }

    public Radio getLastRadioActicle() {
        String json = getPref("radio_article_last", "");
        Radio radio = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                radio = GsonProvider.getInstance().getGson().fromJson(json, Radio.class);
            } catch (JsonSyntaxException e) {
            }
        }
        return radio;
    }


    public void listMenu(String category, final HttpModuleHandleListener listener) {
        List<NameValuePair> params = new ArrayList<>();
        try {
            // String.valueOf turns a null category into the text "null"; if encoding fails, the
            // parameter is left out and the request is still sent.
            params.add(new BasicNameValuePair("category", URLEncoder.encode(String.valueOf(category), "utf-8")));
        } catch (UnsupportedEncodingException e) {}

        String url = "http://api.radio.example/appapi/api.s?h=QueryListenMenuHandler";
        handle(url, params, listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List data;
                try {
                    // Gson parses the response into a plain HashMap, which JsonBeanParser turns
                    // into Radio beans; any failure yields an empty list, so the listener gets a
                    // list rather than an error.
                    Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    data = JsonBeanParser.toBeanList(Radio.class, map);
                } catch (Exception e) {
                    data = new ArrayList();
                }
                return data;
            }
        });

    }

    public void listIndex(final HttpModuleHandleListener listener) {
        String url = "http://api.radio.example/appapi/api.s?&h=QueryRadioIndexHandler&audit=20160523";
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                List data;
                try {
                    Map<String, Object> map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    data = JsonBeanParser.toBeanList(Radio.class, map);
                    // Only a successful parse overwrites the cached index under
                    // "radio_index_menus"; a failure leaves the previous cache in place.
                    savePref("radio_index_menus", GsonProvider.getInstance().getGson().toJson(data));
                } catch (Exception e) {
                    data = new ArrayList();
                }
                return data;
            }
        });
    }

}
