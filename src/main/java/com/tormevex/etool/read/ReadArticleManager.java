/*
 * A singleton data manager for articles, built on SuperDataMan's preference storage and its handle
 * request method. Favorites are kept as a JSON list of string ids under one key, plus each
 * article's JSON under an id-suffixed key. Article details, the daily list, per-menu lists and the
 * last article are also stored. Fetch methods pair a request URL with a converter that parses the
 * response and may write these caches back through this manager.
 */
package com.tormevex.etool.read;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tormevex.etool.R;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.JsonBeanParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ReadArticleManager extends SuperDataMan {
    private static ReadArticleManager rm = null;
    /**
     * Static and loaded once from preferences by getInstance. Ids are kept as strings so that
     * contains and remove match the strings Gson reads back.
     */
    private static List favorIds = new ArrayList();

    private ReadArticleManager() {
    }

    public static synchronized ReadArticleManager getInstance() {
        if (rm == null) {
            rm = new ReadArticleManager();
            // Favorite ids are loaded only when the instance is first created, so later changes
            // must go through this manager to stay in sync with preferences.
            rm.loadFavorIds();
        }
        return rm;
    }

    public Integer getSampleValue(String p) {
        // Ignores its argument and always returns the same drawable id.
        return R.drawable.sample;
    }

    /**
     * Removes both the stored article JSON and the id, then writes the updated id list back.
     */
    public void removeFavorite(Article article) {
        removePref("read_article_favor_" + article.getId());
        favorIds.remove(String.valueOf(article.getId()));
        savePref("read_article_favor", GsonProvider.getInstance().getGson().toJson(favorIds));
    }

    public void fetchArticleDetail(Long articleId, HttpModuleHandleListener articleHandler) {
        Article article = this.getCachedArticle(articleId);
        // A cached article is used only if it has content and an id of at least 3. For example, id
        // 2 is always requested from the network, even if it is cached.
        if (article != null && !TextUtils.isEmpty(article.getContent()) && (article.getId() >= 3)) {
            articleHandler.onComplete(articleId, article);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        String url = "http://reader.example/api/api.s?id=" + articleId + "&h=QueryReadDetailActicleHandler";
        handle(url, params, articleHandler, new ArticleDetailConverter(this));
    }

    private void loadFavorIds() {
        // A missing key defaults to an empty JSON array, so a first run loads no ids.
        String result = getPref("read_article_favor", "[]");
        try {
            List<String> ids = GsonProvider.getInstance().getGson().fromJson(result, List.class);
            for (String id : ids) {
                // Duplicates in the stored list are skipped. A parse failure below leaves the list
                // as it was.
                if (!favorIds.contains(id))
                    favorIds.add(id);
            }
        } catch (Exception e) {
        }
    }

    public int getFavorCount() {
        return favorIds.size();
    }

    public boolean isFavorite(Article article) {
        return favorIds.contains(String.valueOf(article.getId()));
    }

    public void deleteFavorite(Article article) {
        favorIds.remove(String.valueOf(article.getId()));
        savePref("read_article_favor", GsonProvider.getInstance().getGson().toJson(favorIds));
    }

    public List getFavorites() {
        List articleList = new ArrayList();
        // Stored order is the order favorites were added. Inserting at index 0 reverses it, so the
        // newest favorite comes first.
        for (String favorId : (List<String>) favorIds) {
            Article article = null;
            try {
                // A missing per-article entry reads as an empty string.
                String result = getPref("read_article_favor_" + favorId, "");
                article = GsonProvider.getInstance().getGson().fromJson(result, Article.class);
                articleList.add(0, article);
            } catch (JsonSyntaxException e) {

            }
        }
        return articleList;
    }

    public void addFavorite(Article article) {
        // Adding an article that is already a favorite does nothing, which keeps the id list free
        // of duplicates.
        if (isFavorite(article)) return;
        favorIds.add(String.valueOf(article.getId()));
        savePref("read_article_favor", GsonProvider.getInstance().getGson().toJson(favorIds));
        String result = GsonProvider.getInstance().getGson().toJson(article);
        savePref("read_article_favor_" + article.getId(), result);
    }

    public Article getCachedArticle(Long articleId) {
        Article article = null;
        try {
            // With no cache entry, the empty string parses to null. Malformed JSON also gives
            // null, through the catch.
            String result = getPref("read_article_cache_" + articleId, "");
            article = GsonProvider.getInstance().getGson().fromJson(result, Article.class);
        } catch (JsonSyntaxException e) {

        }
        return article;
    }

    public void cacheArticle(Article article) {
        String result = GsonProvider.getInstance().getGson().toJson(article);
        savePref("read_article_cache_" + article.getId(), result);
    }

    public void fetchDailyArticles(HttpModuleHandleListener articleHandler) {
        Map<String, String> params = new HashMap<String, String>();
        String url = "http://reader.example/api/api.s?h=QueryReadDailyActicleHandler";
        handle(url, params, articleHandler, new DailyArticleConverter(this));
    }

    public void fetchMenuArticles(String menuName, HttpModuleHandleListener articleHandler) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        try {
            // UTF-8 is always supported by the platform, so this catch does not fire in practice.
            // The name is percent-encoded before it goes into the request parameter.
            params.add(new BasicNameValuePair("channel", URLEncoder.encode(menuName, "utf-8")));
        } catch (UnsupportedEncodingException e) {
        }
        String url = "http://reader.example/api/api.s?h=QueryReadMenuHandler";
        handle(url, params, articleHandler, new MenuArticleConverter(this, menuName));
    }

    public void searchArticles(String keyword, HttpModuleHandleListener articleHandler) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        try {
            params.add(new BasicNameValuePair("k", URLEncoder.encode(keyword, "utf-8")));
        } catch (UnsupportedEncodingException e) {
        }
        String url = "http://reader.example/api/api.s?h=QueryReadActicleByKeywordHandler";
        handle(url, params, articleHandler, new KeywordArticleConverter(this));
    }

    public void loadArticle(Long articleId, HttpModuleHandleListener articleHandler) {
        Article article = this.getCachedArticle(articleId);
        // Unlike fetchArticleDetail, any cached article with content is returned, whatever its id.
        if (article != null && !TextUtils.isEmpty(article.getContent())) {
            articleHandler.onComplete(articleId, article);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        String url = "http://reader.example/api/api.s?id=" + articleId + "&h=QueryReadDetailActicleHandler";
        handle(url, params, articleHandler, new ArticleDetailRawConverter(this));
    }

    public List getDailyArticles() {
        List<Article> articles = null;
        String result = getPref("read_article_daily", "");
        if (TextUtils.isEmpty(result)) {
            articles = new ArrayList();
        } else {
            // The stored list is placed under the "datas" key before toBeanList is called, the
            // same way the converters pass a parsed response map to it.
            List data = GsonProvider.getInstance().getGson().fromJson(result, List.class);
            Map convertParams = new HashMap();
            convertParams.put("datas", data);
            articles = JsonBeanParser.toBeanList(Article.class, convertParams);
        }
        return articles;
    }

    public void saveDailyArticles(List articles) {
        String result = GsonProvider.getInstance().getGson().toJson(articles);
        // Replaces the whole stored daily list, and getDailyArticles reads it back.
        savePref("read_article_daily", result);
    }

    public List getMenuArticles(String menuName) {
        List<Article> articles = null;
        // Each menu has its own key, so lists for different menus do not overwrite each other.
        String result = getPref("read_article_bymenu_" + menuName, "");
        if (TextUtils.isEmpty(result)) {
            articles = new ArrayList();
        } else {
            List data = GsonProvider.getInstance().getGson().fromJson(result, List.class);
            Map convertParams = new HashMap();
            convertParams.put("datas", data);
            articles = JsonBeanParser.toBeanList(Article.class, convertParams);
        }
        return articles;
    }

    public void saveMenuArticles(String menuName, List articles) {
        String result = GsonProvider.getInstance().getGson().toJson(articles);
        savePref("read_article_bymenu_" + menuName, result);
    }

    public void saveLastArticle(Article article) {
        String result = GsonProvider.getInstance().getGson().toJson(article);
        savePref("read_article_last", result);
    }

    public Article getLastArticle() {
        Article article = null;
        String result = getPref("read_article_last", "");
        // With nothing saved, the result is null. Malformed JSON also leaves it null.
        if (TextUtils.isEmpty(result)) {
            article = null;
        } else {
            try {
                article = GsonProvider.getInstance().getGson().fromJson(result, Article.class);
            } catch (JsonSyntaxException e) {

            }
        }
        return article;
    }

    public void fetchCategories(HttpModuleHandleListener articleHandler) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends an empty parameter map. The category list comes back through CategoryConverter,
        // which caches nothing.
        String url = "http://reader.example/api/api.s?&h=QueryReadCategoryHandler";
        handle(url, params, articleHandler, new CategoryConverter(this));
    }

}
