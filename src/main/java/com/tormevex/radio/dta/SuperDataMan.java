/*
 * Base for the data managers, combining shared-preference storage with asynchronous form POST
 * requests. Each request turns a bean into form parameters, appends the device's aid and imei, and
 * posts the result through HttpExecutor. The reply is parsed into JSON and passed to an
 * HttpHandleListener. The handle methods wrap that listener so callers instead get their bean back
 * with the JSON mapped against the bean's class. Requests check the network first and report a
 * failure without sending anything when it is down.
 */
package com.tormevex.radio.dta;

import android.content.SharedPreferences;

import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.util.LogUtil;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.util.WordQueryParser;
import com.tormevex.etool.common.DeviceInfo;
import com.tormevex.etool.common.HttpResponse;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.http.HttpExecutor;
import com.tormevex.etool.common.PreferenceUtil;
import com.tormevex.radio.XiaoYouApplication;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SuperDataMan {

    /**
     * Uses commit, so the write is finished on disk before the method returns.
     */
    public static void savePref(String key, String value) {
        SharedPreferences.Editor e = PreferenceUtil.getPreferences(XiaoYouApplication.getInstance()).edit();
        e.putString(key, value);
        e.commit();
    }

    public static String getPref(String key, String defvalue) {
        return PreferenceUtil.getPreferences(XiaoYouApplication.getInstance()).getString(key, defvalue);
    }


    public static void savePref(String key, Long longvalue) {
        SharedPreferences.Editor e = PreferenceUtil.getPreferences(XiaoYouApplication.getInstance()).edit();
        e.putLong(key, longvalue);
        e.commit();
    }

    /**
     * The default is unboxed for getLong, so a null defvalue throws rather than being returned.
     */
    public static Long getPref(String key, Long defvalue) {
        return PreferenceUtil.getPreferences(XiaoYouApplication.getInstance()).getLong(key, defvalue);
    }


    /**
     * Builds a query fragment such as "aid=abc&imei=123&" from the device ids. If encoding throws,
     * for example on a null id, the fragment keeps only what was appended before the failure.
     */
    public String fullRequestParams() {
        DeviceInfo info = DeviceInfo.getInstance(XiaoYouApplication.getInstance());
        String imei = info.getDeviceId();
        String aid = info.getAndroidId();

        StringBuilder sb = new StringBuilder("");
        try {
            sb.append("aid=").append(URLEncoder.encode(aid, "utf-8")).append("&");
            sb.append("imei=").append(URLEncoder.encode(imei, "utf-8")).append("&");
        } catch (Exception ex) {
        }

        return sb.toString();
    }

    /**
     * Appends the aid and imei pairs to the caller's list, with values stored in URL-encoded form.
     * An encoding failure leaves the list with whatever pairs were added before it.
     */
    public void fullRequestParams(List parameters) {
        DeviceInfo info = DeviceInfo.getInstance(XiaoYouApplication.getInstance());
        String imei = info.getDeviceId();
        String aid = info.getAndroidId();
        try {
            parameters.add(new BasicNameValuePair("aid", URLEncoder.encode(aid, "utf-8")));
            parameters.add(new BasicNameValuePair("imei", URLEncoder.encode(imei, "utf-8")));
        } catch (Exception ex) {

        }
    }

    /**
     * Adapts the raw listener so the caller gets the same bean it passed, plus the reply JSON
     * converted by JsonBeanParser using that bean's class.
     */
    protected void handle(String url, final Object object, final HttpModuleHandleListener listener) {
        handleRequest(url, object, new HttpHandleListener() {

            @Override
            public void onComplete(String url, HttpResponse data, JSONObject jsonobj) {
                listener.onComplete(object, JsonBeanParser.toMap(object.getClass(), jsonobj));
            }

            @Override
            public void onFail(String url, String msg) {
                listener.onFail(object, msg);
            }

        });
    }

    protected void handle(String module, String viewid, final Object object, final HttpModuleHandleListener listener) {
        handleRequest(module, viewid, object, new HttpHandleListener() {

            @Override
            public void onComplete(String url, HttpResponse data, JSONObject jsonobj) {
                listener.onComplete(object, JsonBeanParser.toMap(object.getClass(), jsonobj));
            }

            @Override
            public void onFail(String url, String msg) {
                listener.onFail(object, msg);
            }

        });

    }

    /**
     * Without a network, shows a toast and fails at once with an empty url and message, before any
     * parameters are built.
     */
    public void handleRequest(String url, Object object, final HttpHandleListener handleListener) {
        if (!NetworkUtil.isNetworkAvailable(XiaoYouApplication.getInstance())) {
            ToastUtil.show(XiaoYouApplication.getInstance(), "\u8fde\u4e0d\u4e0a\u7f51\u7edc\u54af!");
            handleListener.onFail("", "");
            return;
        }

        url = url + "&";

        LogUtil.log("request url:" + url);
        // begin to http request and fetch data
        List parameters = JsonBeanParser.toParams(object);
        fullRequestParams(parameters);
        try {
            HttpPost hp = new HttpPost(url);
            hp.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            hp.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
            // The task runs asynchronously, so this method returns before either callback fires.
            // The parsed JSON passed to onComplete is whatever WordQueryParser returns for the
            // response.
            HttpExecutor.execute(new HttpTask(new HttpTask.HttpTaskListener() {
                @Override
                public void onComplete(String url, HttpResponse data) {
                    if (data == null) {
                        handleListener.onFail(url, "data is null");
                    } else {
                        handleListener.onComplete(url, data, WordQueryParser.parseJson(data));
                    }
                }
            }), new HttpUriRequest[]{hp});
        } catch (Exception e) {
            // Only errors while building or submitting the request are caught here, and they are
            // reported synchronously on the caller's thread.
            LogUtil.log("fail to fetch data: ", e);
            handleListener.onFail(url, e.getMessage());
        }
    }

    /**
     * Same flow as the url variant, but the URL is built from module and viewid, which are
     * inserted without encoding. For example, module "feed" and viewid "feed_main_insert" give a
     * query of module=feed&viewid=feed_main_insert&.
     */
    protected void handleRequest(String module, String viewid, Object object, final HttpHandleListener handleListener) {
        if (!NetworkUtil.isNetworkAvailable(XiaoYouApplication.getInstance())) {
            ToastUtil.show(XiaoYouApplication.getInstance(), "\u8fde\u4e0d\u4e0a\u7f51\u7edc\u54af!");
            handleListener.onFail("", "");
            return;
        }

        String url = "http://k.example/ireader/module.s?module=" + module + "&viewid=" + viewid + "&";
        LogUtil.log("request url:" + url);
        // begin to http request and fetch data
        List parameters = JsonBeanParser.toParams(object);
        fullRequestParams(parameters);
        try {
            HttpPost hp = new HttpPost(url);
            hp.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            hp.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
            HttpExecutor.execute(new HttpTask(new HttpTask.HttpTaskListener() {
                @Override
                public void onComplete(String url, HttpResponse data) {
                    if (data == null) {
                        handleListener.onFail(url, "data is null");
                    } else {
                        handleListener.onComplete(url, data, WordQueryParser.parseJson(data));
                    }
                }
            }), new HttpUriRequest[]{hp});
        } catch (Exception e) {
            LogUtil.log("fail to fetch data: ", e);
            handleListener.onFail(url, e.getMessage());
        }
    }

}
