package com.tormevex.etool.read;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tormevex.etool.util.ToastUtil;

/**
 * Once the article is loaded, adds jQuery, initial.js and catchword.js to the page.
 */
class ReadWebViewClient extends WebViewClient {
    final ReadBrowserActivity activity;

    ReadWebViewClient(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        ToastUtil.hideProgress();
        activity.injectInitialJs(view);
        activity.injectCatchwordJs(view);
    }
}
