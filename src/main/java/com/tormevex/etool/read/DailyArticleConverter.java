/*
 * Parses the daily article list and stores it through the manager, so getDailyArticles can return
 * it offline later. A response that fails to parse is neither stored nor allowed to replace the
 * saved list.
 */
package com.tormevex.etool.read;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DailyArticleConverter implements IHttpJsonConvert {
    final ReadArticleManager manager;

    DailyArticleConverter(ReadArticleManager manager) {
        this.manager = manager;
    }

    @Override
    public Object convert(String data) {
        List<Article> articles = new ArrayList<Article>();
        Map json_result = null;
        try {
            json_result = GsonProvider.getInstance().getGson().fromJson(data, HashMap.class);
            articles = JsonBeanParser.toBeanList(Article.class, json_result);
        } catch (Exception e) {
            return articles;
        }
        // A failure while saving is ignored, so the caller still gets the parsed articles.
        try {
            manager.saveDailyArticles(articles);
        } catch (Exception e) {
        }
        return articles;
    }
}
