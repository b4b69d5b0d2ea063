/*
 * Fetches one request on an AsyncTask. doInBackground runs it with a new client and reads the body
 * as UTF-8, and onPostExecute passes the url and body to the listener on the UI thread. Any
 * exception, including a failed read, becomes a null response, so the listener must handle null.
 */
package com.tormevex.etool.common;

import android.os.AsyncTask;

import com.tormevex.etool.util.LogUtil;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Sends a request in the background and hands the answer, or null when there is none, to the
 * listener on the UI thread. The client honours the JVM proxy settings.
 */
public class HttpTask extends AsyncTask<HttpUriRequest, Integer, HttpResponse> {

    public interface HttpTaskListener {
        void onComplete(String url, HttpResponse data);
    }

    private final HttpTaskListener listener;
    /**
     * Set in the background and read in onPostExecute, which AsyncTask runs after doInBackground
     * returns.
     */
    private String url;

    public HttpTask(HttpTaskListener listener) {
        this.listener = listener;
    }

    @Override
    protected HttpResponse doInBackground(HttpUriRequest... requests) {
        // Only the first request is run; any further ones are ignored.
        HttpUriRequest request = requests[0];
        url = request.getURI().toString();
        try {
            org.apache.http.HttpResponse response = client().execute(request);
            return new HttpResponse(EntityUtils.toString(response.getEntity(), "utf-8"));
        } catch (Exception e) {
            LogUtil.log("fail to fetch data: " + url, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        listener.onComplete(url, response);
    }

    private static HttpClient client() {
        // Builds a fresh client on every call. Its registry holds only plain http, so an https URL
        // fails here and yields null.
        return HttpClientBuilder.create().useSystemProperties()
                .setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                .build();
    }
}
