package com.tormevex.tools.etata;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.listen.ListenDataMan;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The entries of collections: fetched from the server and kept per collection.
 */
public class TataDataMan extends SuperDataMan {
    private static TataDataMan dataMan;

    private TataDataMan() {
    }

    public static synchronized TataDataMan getDataMan() {
        if (dataMan == null) {
            dataMan = new TataDataMan();
        }
        return dataMan;
    }

    /**
     * The entries of the collection as last fetched; null when they never were.
     */
    public List<TataActicle> loadCacheByMenu(String menuId) {
        String json = getPref("tata_menu_acticles_" + menuId, "");
        return TextUtils.isEmpty(json) ? null
                : GsonProvider.getInstance().getGson().<List<TataActicle>>fromJson(json, new TypeToken<List<TataActicle>>() {
                }.getType());
    }

    public void listTataActicleById(String menuId, ThreadHelper.TaskListener<List<TataActicle>> listener) {
        String url = "http://api.example/api/api.s?menuId=" + menuId + "&h=QueryTataActicleByMenuHandler";
        handle(url, new HashMap(), ThreadHelper.toHandler(listener),
                new ListenDataMan.ListConverter(TataActicle.class, "tata_menu_acticles_" + menuId));
    }

    /**
     * The top listen page as last fetched: the grid's entries under "tops", the list's under "hots";
     * empty when it never was.
     */
    public Map<String, Object> loadListenTopCache() {
        return toTopMap(getPref("listen_top", ""));
    }

    public void listTopListen(HttpModuleHandleListener listener) {
        String url = "http://api.example/api/api.s?h=QueryListenTopHandler";
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                Map<String, Object> maps = toTopMap(json);
                if (!maps.isEmpty()) {
                    savePref("listen_top", json);
                }
                return maps;
            }
        });
    }

    private static Map<String, Object> toTopMap(String json) {
        Map<String, Object> maps = new HashMap<String, Object>();
        try {
            JsonObject data = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("data");
            Type type = new TypeToken<List<TataActicle>>() {
            }.getType();
            maps.put("tops", GsonProvider.getInstance().getGson().fromJson(data.get("tops"), type));
            maps.put("hots", GsonProvider.getInstance().getGson().fromJson(data.get("hots"), type));
        } catch (Exception e) {
            maps.clear();
        }
        return maps;
    }

    /**
     * The book or baike item with the id, from the handler of its kind, as an EBook: its title and
     * text; null when the server has none.
     */
    public void loadDetail(String handler, Long id, HttpModuleHandleListener listener) {
        String url = "http://api.example/api/api.s?id=" + id + "&h=" + handler;
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    return GsonProvider.getInstance().getGson().fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), EBook.class);
                } catch (Exception e) {
                    return null;
                }
            }
        });
    }
}
