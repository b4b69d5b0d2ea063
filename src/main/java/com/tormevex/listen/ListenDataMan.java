/*
 * Singleton data manager for listening. Server calls go through the inherited handle with a URL,
 * parameters, a reply listener and a converter; ListConverter turns replies into bean lists and,
 * for the category index and each menu's articles, also saves them under a preference key that
 * loadCacheByMenu reads back. Favourites and downloads are id-deduplicated JSON lists in
 * preferences, newest first, whose lookups go through AudioPlaySource.indexOf. Play mode, speed
 * and switches are single preference values.
 */
package com.tormevex.listen;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tormevex.ebase.data.ListenMenu;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenCategoryItem;
import com.tormevex.etool.listen.ListenDataListener;
import com.tormevex.etool.listen.PageInfo;
import com.tormevex.etool.listen.RecentDataMan;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.listen.question.ListenQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * Listening data: the category index, menus and articles from the server, and the favourites,
 * downloads, last article and play settings kept in preferences.
 */
public class ListenDataMan extends SuperDataMan {
    /**
     * Labels for play modes 0, 1 and 2, in the order of ListenPlayModel's constants; the array's
     * length also sets how many modes changePlayModelAndTip cycles through.
     */
    private static final String[] MODEL_TIPS = {"单曲循环", "列表循环", "随机播放"};
    private static ListenDataMan listenDataMan;

    private ListenDataMan() {
    }

    public static synchronized ListenDataMan getListenDataMan() {
        if (listenDataMan == null) {
            listenDataMan = new ListenDataMan();
        }
        return listenDataMan;
    }

    public void listCategoryIndex(HttpModuleHandleListener listener) {
        String url = "http://api.example/api/api.s?h=QueryListenCategoryIndexHandler";
        // The parsed index is also kept under this key.
        handle(url, new HashMap(), listener, new ListConverter(ListenCategoryItem.class, "listen_index_category_menus"));
    }

    /**
     * The category index for the tab host's list: the beans, or null when the request fails.
     */
    public void listCategoryIndex(final ListenDataListener<ListenCategoryItem> listener) {
        listCategoryIndex(new HttpModuleHandleListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onComplete(Object tag, Object result) {
                // A fresh PageInfo marks success; onFail passes null for both the list and the
                // page info.
                listener.callBack(ListenCategoryItem.class, (List<ListenCategoryItem>) result, new PageInfo(), null);
            }

            @Override
            public void onFail(Object tag, String msg) {
                listener.callBack(ListenCategoryItem.class, null, null, null);
            }
        });
    }

    public void listMenu(String category, HttpModuleHandleListener listener) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The category goes as a request parameter, whereas the id-based requests put their values
        // in the URL.
        params.add(new BasicNameValuePair("category", category));
        String url = "http://api.example/api/api.s?h=QueryListenMenuHandler";
        handle(url, params, listener, new ListConverter(ListenMenu.class, null));
    }

    public void listActicleByMenu(Long menuId, HttpModuleHandleListener listener) {
        String url = "http://api.example/api/api.s?menuId=" + menuId + "&h=QueryListenActicleByMenuHandler";
        // The cache key ends with the menu id, the same key loadCacheByMenu builds: menu id 42 is
        // kept under listen_menu_acticles_42.
        handle(url, new HashMap(), listener, new ListConverter(ListenActicle.class, "listen_menu_acticles_" + menuId));
    }

    /**
     * The menus whose name holds the word.
     */
    public void queryMenu(String word, HttpModuleHandleListener listener) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("k", word));
        String url = "http://api.example/api/api.s?h=QueryListenMenuByKeywordHandler";
        handle(url, params, listener, new ListConverter(ListenMenu.class, null));
    }

    /**
     * The articles of the menu as last fetched; empty when it never was.
     */
    public List<ListenActicle> loadCacheByMenu(String menuId) {
        // The id is a string here but a Long in listActicleByMenu; both print the same digits, so
        // the keys match.
        return readList("listen_menu_acticles_" + menuId);
    }

    /**
     * Hands on the article with the given id, or null when the server has none.
     */
    public void listArticle(Long id, HttpModuleHandleListener listener) {
        String url = "http://api.example/api/api.s?id=" + id + "&h=QueryListenActicleHandler";
        handle(url, new HashMap(), listener, new IHttpJsonConvert() {
            @Override
            public Object convert(String json) {
                try {
                    // The whole reply is read as a map, and only its "data" entry becomes the
                    // bean.
                    Map result = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
                    return JsonBeanParser.toBean(ListenActicle.class, (Map) result.get("data"));
                } catch (Exception e) {
                    // Any parse or mapping failure gives null instead of an exception.
                    return null;
                }
            }
        });
    }

    public void listQuestion(String acticleId, HttpModuleHandleListener listener) {
        String url = "http://api.example/api/api.s?id=" + acticleId + "&h=QueryListenQuestionHandler";
        handle(url, new HashMap(), listener, new ListConverter(ListenQuestion.class, null));
    }

    public List<ListenActicle> listFavor() {
        return readList("listen_favor");
    }

    public boolean containFavor(ListenActicle acticle) {
        // Membership is by id, so a changed copy of a saved article still counts.
        return AudioPlaySource.indexOf(readList("listen_favor"), acticle) >= 0;
    }

    public void saveFavor(ListenActicle acticle) {
        addTo("listen_favor", acticle);
    }

    public void removeFavor(ListenActicle acticle) {
        // Reads the list, removes the first id match and writes the list back; nothing is written
        // when the article is absent.
        List<ListenActicle> favors = readList("listen_favor");
        int index = AudioPlaySource.indexOf(favors, acticle);
        if (index >= 0) {
            favors.remove(index);
            savePref("listen_favor", GsonProvider.getInstance().getGson().toJson(favors));
        }
    }

    public void toggleFavor(ListenActicle acticle) {
        // The list is read twice, once here and again inside the chosen call.
        if (containFavor(acticle)) {
            removeFavor(acticle);
        } else {
            saveFavor(acticle);
        }
    }

    public List<ListenActicle> listDownload() {
        return readList("listen_download");
    }

    public boolean containDownloadListen(ListenActicle acticle) {
        return AudioPlaySource.indexOf(readList("listen_download"), acticle) >= 0;
    }

    public void saveDownloadListen(ListenActicle acticle) {
        addTo("listen_download", acticle);
    }

    public void saveLastListenActicle(ListenActicle acticle) {
        savePref("listen_last", GsonProvider.getInstance().getGson().toJson(acticle));
        // Each save also calls RecentDataMan's saveListenRecent.
        RecentDataMan.getDataMan().saveListenRecent();
    }

    public ListenActicle getLastListenActicle() {
        String json = getPref("listen_last", "");
        // An unset entry reads as the empty default and gives null.
        return TextUtils.isEmpty(json) ? null : GsonProvider.getInstance().getGson().fromJson(json, ListenActicle.class);
    }

    public int getPlayModel() {
        // Defaults to list loop when nothing was saved.
        return getPref("listen_play_model", ListenPlayModel.LIST_LOOP);
    }

    public void saveListenModel(int model) {
        savePref("listen_play_model", model);
    }

    /**
     * Moves on to the next play mode, says which it is and returns it.
     */
    public int changePlayModelAndTip() {
        // Cycles 0, 1, 2 and back: from random (2), (2 + 1) % 3 is 0, single loop.
        int model = (getPlayModel() + 1) % MODEL_TIPS.length;
        saveListenModel(model);
        ToastUtil.show(MODEL_TIPS[model]);
        return model;
    }

    public ListenPlayModel getCurrentPlayModel(ListenActicle current, List<ListenActicle> acticles) {
        // Each call builds a new model with the mode saved at that moment.
        return new ListenPlayModel(getPlayModel(), current, acticles);
    }

    public boolean hasPrev(String id) {
        return getPrev(id) != null;
    }

    public ListenActicle getPrev(String id) {
        return neighbour(id, -1);
    }

    public boolean hasNext(String id) {
        return getNext(id) != null;
    }

    public ListenActicle getNext(String id) {
        return neighbour(id, 1);
    }

    /**
     * The article beside the one with the id in the list being played; null past either end.
     */
    private ListenActicle neighbour(String id, int step) {
        List<ListenActicle> acticles = ListenMgr.getListenActicles();
        for (int i = 0; acticles != null && i < acticles.size(); i++) {
            // Ids are compared as text, so the id's string form must equal the argument exactly.
            if (String.valueOf(acticles.get(i).getId()).equals(id)) {
                int index = i + step;
                // For ids 5, 7, 9: getNext("9") looks at index 3, past the end, and gets null,
                // while getPrev("7") gets the article with id 5. An id not in the list also gives
                // null.
                return index >= 0 && index < acticles.size() ? acticles.get(index) : null;
            }
        }
        return null;
    }

    public float getPlaySpeed() {
        // The speed is stored as text; 1.0 is used until savePlaySpeed writes a value.
        return Float.parseFloat(getPref("listen_play_speed", "1.0"));
    }

    public void savePlaySpeed(float speed) {
        savePref("listen_play_speed", String.valueOf(speed));
    }

    public boolean isChineseSwitch() {
        return getPref("listen_chinese_switch", true);
    }

    public void setChineseSwitch(boolean on) {
        savePref("listen_chinese_switch", on);
    }

    public boolean isScreenLight() {
        return getPref("listen_screen_light", false);
    }

    public void setScreenLight(boolean on) {
        savePref("listen_screen_light", on);
    }

    private List<ListenActicle> readList(String key) {
        String json = getPref(key, "");
        // An empty entry and a JSON null both end as a new empty list, so callers can change the
        // result without a null check.
        List<ListenActicle> acticles = TextUtils.isEmpty(json) ? null
                : GsonProvider.getInstance().getGson().fromJson(json, new TypeToken<List<ListenActicle>>() {
                }.getType());
        return acticles == null ? new ArrayList<ListenActicle>() : acticles;
    }

    private void addTo(String key, ListenActicle acticle) {
        List<ListenActicle> acticles = readList(key);
        // A duplicate id is skipped and nothing is written; a new article goes to the front.
        if (AudioPlaySource.indexOf(acticles, acticle) < 0) {
            acticles.add(0, acticle);
            savePref(key, GsonProvider.getInstance().getGson().toJson(acticles));
        }
    }

    /**
     * The beans of the answer's "datas"; kept as JSON under the key when one is given.
     */
    public static class ListConverter implements IHttpJsonConvert {
        private final Class cls;
        private final String cacheKey;

        public ListConverter(Class cls, String cacheKey) {
            this.cls = cls;
            this.cacheKey = cacheKey;
        }

        @Override
        public Object convert(String json) {
            List beans;
            try {
                // The whole reply map is handed to toBeanList.
                beans = JsonBeanParser.toBeanList(cls, GsonProvider.getInstance().getGson().fromJson(json, HashMap.class));
            } catch (Exception e) {
                // On failure the cache is left as it was and an empty list is returned.
                return new ArrayList();
            }
            if (cacheKey != null) {
                // A successful reply overwrites the cache even when it holds no beans.
                savePref(cacheKey, GsonProvider.getInstance().getGson().toJson(beans));
            }
            return beans;
        }
    }
}
