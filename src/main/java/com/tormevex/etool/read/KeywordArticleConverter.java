/*
 * Parses keyword search results into a list of articles. Unlike the menu and daily converters, it
 * caches nothing.
 */
package com.tormevex.etool.read;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class KeywordArticleConverter implements IHttpJsonConvert {
    final ReadArticleManager manager;

    KeywordArticleConverter(ReadArticleManager manager) {
        this.manager = manager;
    }

    @Override
    public Object convert(String data) {
        Map json_result;
        try {
            json_result = GsonProvider.getInstance().getGson().fromJson(data, HashMap.class);
        } catch (Exception e) {
            return new ArrayList<Article>();
        }
        return JsonBeanParser.toBeanList(Article.class, json_result);
    }
}
