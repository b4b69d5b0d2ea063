/*
 * Fetches the latest app update description from a fixed endpoint and tracks whether the update
 * prompt was already shown today. listAppUpdate posts the device ids, waits asynchronously for the
 * reply and turns its JSON into an AppUpdate, reporting each failure through the listener's
 * onFail. The daily flag is a formatted date string kept in shared preferences through
 * SuperDataMan: setShowUpdateToday writes it and isShowUpdateToday compares it.
 */
package com.tormevex.radio.dta;

import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.LogUtil;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.util.WordQueryParser;
import com.tormevex.etool.common.HttpResponse;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.http.HttpExecutor;
import com.tormevex.radio.XiaoYouApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class AppUpdateDataMan extends SuperDataMan {
    private static AppUpdateDataMan appUpdateDataMan;

    private AppUpdateDataMan() {
    }


    public static synchronized AppUpdateDataMan getAppUpdateDataMan() {
        if (appUpdateDataMan == null) {
            appUpdateDataMan = new AppUpdateDataMan();
        }
        return appUpdateDataMan;
    }

    public void listAppUpdate(final com.tormevex.etool.common.dta.HttpModuleHandleListener updateListener) {

        // Without a network the user sees a toast and the listener fails at once with an empty url
        // and message; no request is sent.
        if (!NetworkUtil.isNetworkAvailable(XiaoYouApplication.getInstance())) {
            ToastUtil.show(XiaoYouApplication.getInstance(), "\u8fde\u4e0d\u4e0a\u7f51\u7edc\u54af!");
            updateListener.onFail("", "");
            return;
        }

        String url = "http://api.example/api/api.s?h=ListenRadioAppUpdateHandler";

        LogUtil.log("request url:" + url);
        //begin to http request and fetch data
        List parameters = new ArrayList();
        // The body carries only the aid and imei pairs added by SuperDataMan.
        fullRequestParams(parameters);
        try {
            HttpPost hp = new HttpPost(url);
            hp.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            hp.setEntity(new UrlEncodedFormEntity(parameters));
            HttpExecutor.execute(new HttpTask(new HttpTask.HttpTaskListener() {
                @Override
                public void onComplete(String url, HttpResponse data) {
                    // A null response from the task is reported as a failure rather than parsed.
                    if (data == null) {
                        updateListener.onFail(url, "data is null");
                    } else {
                        JSONObject jsonObject = WordQueryParser.parseJson(data);
                        if (jsonObject != null) {
                            try {
                                // All five keys must be present; a missing key or a non-integer
                                // verCode throws and is reported as a json parse error, so the
                                // listener never receives a partly filled AppUpdate.
                                AppUpdate appUpdate = new AppUpdate();
                                appUpdate.setTitle(jsonObject.getString("title"));
                                appUpdate.setUrl(jsonObject.getString("url"));
                                appUpdate.setRemark(jsonObject.getString("remark"));
                                appUpdate.setVer(jsonObject.getString("ver"));
                                appUpdate.setVerCode(jsonObject.getInt("verCode"));
                                updateListener.onComplete(url, appUpdate);
                            } catch (Exception e) {
                                updateListener.onFail(url, "json parse error");
                            }
                        } else {
                            updateListener.onFail(url, "json parse error");
                        }
                    }
                }
            }), new HttpUriRequest[]{hp});
        } catch (Exception e) {
            // Only failures while building or submitting the request land here; problems with the
            // response go through the task callback above.
            LogUtil.log("fail to fetch data: ", e);
            updateListener.onFail(url, e.getMessage());
        }
    }

    /**
     * True only when the stored date equals today's formatted date. On first run the empty default
     * never matches, so it returns false until setShowUpdateToday has been called that day.
     */
    public boolean isShowUpdateToday() {
        String pref_key = "config_update_today";
        String showToday = DateFormatter.formatDate(System.currentTimeMillis());


        String lastShowDay = getPref(pref_key, "");
        if (lastShowDay.equals(showToday)) {
            return true;
        }
        return false;
    }

    /**
     * Records today's date, so isShowUpdateToday returns true until the formatted date changes.
     */
    public void setShowUpdateToday() {
        String pref_key = "config_update_today";
        savePref(pref_key, DateFormatter.formatDate(System.currentTimeMillis()));
    }


}
