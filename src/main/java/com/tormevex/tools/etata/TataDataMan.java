package com.tormevex.tools.etata;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tormevex.base.http.ThreadHelper;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.listen.ListenDataMan;

import java.util.HashMap;
import java.util.List;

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
}
