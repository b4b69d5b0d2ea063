/*
 * Converts a detail response into an Article the same way as the other detail converter, reading
 * the "data" object and caching articles with content. loadArticle passes this converter to the
 * request.
 */
package com.tormevex.etool.read;

import android.text.TextUtils;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.HashMap;
import java.util.Map;

class ArticleDetailRawConverter implements IHttpJsonConvert {
    final ReadArticleManager manager;

    ArticleDetailRawConverter(ReadArticleManager manager) {
        this.manager = manager;
    }

    @Override
    public Object convert(String data) {
        Article article = null;
        try {
            Map json_result = GsonProvider.getInstance().getGson().fromJson(data, HashMap.class);
            article = (Article) JsonBeanParser.toBean(Article.class, (Map) json_result.get("data"));
            // Only an article with non-empty content is stored, because loadArticle serves from
            // the cache only when content is present.
            if (article != null && !TextUtils.isEmpty(article.getContent())) {
                manager.cacheArticle(article);
            }
        } catch (Exception e) {
            article = null;
        }
        return article;
    }
}
