/*
 * Runs an HttpTask on AsyncTask's shared thread pool, so requests run in parallel rather than one
 * by one.
 */
package com.tormevex.etool.common.http;

import android.os.AsyncTask;

import com.tormevex.etool.common.HttpTask;

import org.apache.http.client.methods.HttpUriRequest;

public class HttpExecutor {

    public static void execute(HttpTask task, HttpUriRequest... requests) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requests);
    }
}
