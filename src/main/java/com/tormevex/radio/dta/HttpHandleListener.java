/*
 * Receives a finished request with its raw response and parsed JSON, or a failure with its URL and
 * message.
 */
package com.tormevex.radio.dta;

import com.tormevex.etool.common.HttpResponse;

import org.json.JSONObject;

public interface HttpHandleListener {
    public void onComplete(String url, HttpResponse data, JSONObject jsonobj);
    public void onFail(String url, String msg);
}
