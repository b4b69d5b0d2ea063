/*
 * Looks up words and translates lines of text over HTTP through one shared instance, and caches
 * word results in preferences. query posts a form to a dictionary endpoint and hands the response
 * to WordQueryParser. queryLine posts to a translation endpoint and extracts the first translation
 * string. Both report to the caller's HttpModuleHandleListener from inside the HttpTask callback.
 * Cache reads and writes build their key from the same prefix plus the word, so a WordQuery saved
 * by putCacheQuery is what getCacheQuery returns for that word.
 */
package com.tormevex.etool.listen;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.util.WordQueryParser;
import com.tormevex.etool.common.http.HttpExecutor;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.common.HttpResponse;
import com.tormevex.etool.common.HttpTask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SpeakDataMan extends SuperDataMan {

    /**
     * Created lazily by getSpeakDataMan; the synchronized accessor keeps two threads from creating
     * separate instances.
     */
    private static SpeakDataMan speakDataMan;

    private SpeakDataMan() {
    }

    public synchronized static SpeakDataMan getSpeakDataMan() {
        if (speakDataMan == null) {
            speakDataMan = new SpeakDataMan();
        }
        return speakDataMan;
    }

    /**
     * Builds a WordQuery with fixed mean and spell text and the current time, without sending any
     * request, and delivers it synchronously; with a null listener nothing is reported.
     */
    public void query1(final String word, final HttpModuleHandleListener listener) {
        WordQuery wordQuery = new WordQuery();
        wordQuery.setWord(word);
        wordQuery.setMean("test");
        wordQuery.setQueryTime(System.currentTimeMillis());
        wordQuery.setSpell("test");

        if (listener != null) {
            Map<String, Object> datas = new HashMap<String, Object>();
            datas.put("wordResult", wordQuery);
            // The same WordQuery is passed both as the first argument and under the "wordResult"
            // key.
            listener.onComplete(wordQuery, datas);
        }
    }

    public void query(final String word, final HttpModuleHandleListener listener) {
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        paramsList.add(new BasicNameValuePair("q", word));
        paramsList.add(new BasicNameValuePair("pos", "yidu"));
        paramsList.add(new BasicNameValuePair("type", "1"));
        // Runs after the three query pairs are added, so the list it receives already holds q, pos
        // and type.
        fullRequestParams(paramsList);

        String url = "http://dict.youdao.com/jsonresult";
        try {
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

            // The entity encodes the pairs into the POST body; its constructor can throw, and the
            // outer catch turns that into onFail with the URL.
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramsList);
            post.setEntity(entity);
            HttpTask queryTask = new HttpTask(new HttpTask.HttpTaskListener() {
                @Override
                public void onComplete(String httpUrl, HttpResponse data) {
                    // A null response is reported as a failure; otherwise the parsed result goes
                    // under "wordResult", and onComplete receives the original word rather than
                    // the URL.
                    if (data == null) {
                        listener.onFail(httpUrl, "data is null");
                    } else {
                        Map<String, Object> datas = new HashMap<String, Object>();
                        datas.put("wordResult", WordQueryParser.parse(data,word));
                        listener.onComplete(word, datas);
                    }
                }
            });
            HttpExecutor.execute(queryTask, post);
        } catch (Exception e) {
            // Exceptions thrown while building or submitting the request are reported with the
            // endpoint URL and the exception message.
            listener.onFail(url, e.getMessage());
        }
    }

    public void queryLine(final String line, final HttpModuleHandleListener listener) {
        try {
            // The line is URL-encoded into the query string, and String.valueOf turns a null line
            // into "null"; the form body carries only the pairs below.
            String url = "http://fanyi.youdao.com/openapi.do?keyfrom=YOUR_KEYFROM&key=YOUR_API_KEY&type=data&doctype=json&version=1.1&q=" + URLEncoder.encode(String.valueOf(line), "utf-8");
            List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
            paramsList.add(new BasicNameValuePair("q", "1"));
            fullRequestParams(paramsList);
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramsList);
            post.setEntity(entity);
            HttpTask queryTask = new HttpTask(new HttpTask.HttpTaskListener() {
                @Override
                public void onComplete(String httpUrl, HttpResponse data) {
                    if (data == null) {
                        listener.onFail(httpUrl, "data is null");
                    } else {
                        // result stays empty when parsing fails or there is no usable
                        // "translation" array, so onComplete still fires with "" instead of
                        // onFail; for example {"translation":["hello"]} yields "hello".
                        String result = "";
                        try {
                            JSONObject obj = WordQueryParser.parseJson(data);
                            JSONArray ary = obj.getJSONArray("translation");
                            result = ary.getString(0);
                        } catch (Exception e) {
                            Log.w("translateline",e);
                        }
                       listener.onComplete(line,result);
                    }
                }
            });
            HttpExecutor.execute(queryTask, post);
        } catch (Exception e) {
            // Unlike query, a failure here reports an empty string in place of the URL.
            listener.onFail("", e.getMessage());
        }
    }

    /**
     * Returns null when nothing is stored under the prefixed key or the stored text is not valid
     * JSON for WordQuery; parse errors are swallowed.
     */
    public WordQuery getCacheQuery(String word) {
        String lastTransResult = getPref("wordv1.0.6_" + word, "");
        WordQuery wordQuery = null;
        if (!TextUtils.isEmpty(lastTransResult)) {
            try {
                wordQuery = GsonProvider.getInstance().getGson().fromJson(lastTransResult, WordQuery.class);
            } catch (JsonSyntaxException e) {
            }
        }
        return wordQuery;
    }

    public void putCacheQuery(WordQuery query) {
        // Queries without a word are skipped because the word forms the cache key; for example the
        // word "apple" is stored under "wordv1.0.6_apple".
        if (query == null || TextUtils.isEmpty(query.getWord()))
            return;

        String json = GsonProvider.getInstance().getGson().toJson(query);
        savePref("wordv1.0.6_" + query.getWord(), json);
    }


}
