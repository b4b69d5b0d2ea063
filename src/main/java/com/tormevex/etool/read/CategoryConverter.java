/*
 * Parses a category response into a list of ReadCategory, using the whole JSON root as input to
 * JsonBeanParser.toBeanList. Nothing is cached here.
 */
package com.tormevex.etool.read;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CategoryConverter implements IHttpJsonConvert {
    final ReadArticleManager manager;

    CategoryConverter(ReadArticleManager manager) {
        this.manager = manager;
    }

    @Override
    public Object convert(String data) {
        List<ReadCategory> categories = null;
        try {
            Map json_result = GsonProvider.getInstance().getGson().fromJson(data, HashMap.class);
            categories = JsonBeanParser.toBeanList(ReadCategory.class, json_result);
        } catch (Exception e) {
            categories = new ArrayList<ReadCategory>();
        }
        return categories;
    }
}
