/*
 * Parses a menu's article list and saves it under that menu's name, so getMenuArticles can return
 * it later.
 */
package com.tormevex.etool.read;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MenuArticleConverter implements IHttpJsonConvert {
    private final String menuName;
    final ReadArticleManager manager;

    MenuArticleConverter(ReadArticleManager manager, String menuName) {
        // The menu name is kept so the result is stored under the same key that fetchMenuArticles
        // requested.
        this.manager = manager;
        this.menuName = menuName;
    }

    @Override
    public Object convert(String data) {
        Map json_result;
        List<Article> articles = null;
        try {
            json_result = GsonProvider.getInstance().getGson().fromJson(data, HashMap.class);
        } catch (Exception e) {
            return new ArrayList<Article>();
        }
        articles = JsonBeanParser.toBeanList(Article.class, json_result);
        // The singleton is the same object as the manager field, since the manager can only be
        // built through getInstance.
        ReadArticleManager.getInstance().saveMenuArticles(menuName, articles);
        return articles;
    }
}
