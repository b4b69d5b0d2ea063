package com.tormevex.etool.util;

import com.tormevex.etool.common.HttpResponse;
import com.tormevex.etool.listen.WordQuery;

import org.json.JSONObject;

public class WordQueryParser {

    /**
     * The body as a JSON object, or null when it isn't one.
     */
    public static JSONObject parseJson(HttpResponse response) {
        try {
            return new JSONObject(response.getContent());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The dictionary's entry for the word: meaning, spelling and sound; a word it doesn't know
     * comes back without a meaning.
     */
    public static WordQuery parse(HttpResponse response, String word) {
        WordQuery query = new WordQuery();
        query.setWord(word);
        query.setQueryTime(System.currentTimeMillis());
        JSONObject json = parseJson(response);
        if (json != null) {
            query.setMean(json.optString("mean", null));
            query.setSpell(json.optString("spell", null));
            query.setSpeakResourceUrl(json.optString("speakResourceUrl", null));
        }
        return query;
    }
}
