/*
 * Reports the WebView's load progress, from 0 to 100, to ToastUtil's progress display;
 * ReadWebViewClient hides that display when the page finishes.
 */
package com.tormevex.etool.read;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tormevex.etool.util.ToastUtil;

class ReadWebChromeClient extends WebChromeClient {
    final ReadBrowserActivity activity;

    ReadWebChromeClient(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        ToastUtil.setProgress(progress);
    }
}
