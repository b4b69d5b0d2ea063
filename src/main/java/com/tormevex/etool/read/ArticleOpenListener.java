/*
 * Handles the reply to an article request on behalf of an Activity. onFail and a null result from
 * onComplete show the same toast and open nothing.
 */
package com.tormevex.etool.read;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

/**
 * Keeps the loaded article as the last one read, then opens it in the reader.
 */
class ArticleOpenListener implements HttpModuleHandleListener {
    private final Activity activity;

    ArticleOpenListener(Activity activity) {
        this.activity = activity;
    }

    public void onFail(Object key, String err) {
        ToastUtil.show("无法获取文章");
    }

    public void onComplete(Object key, Object result) {
        if (result == null) {
            ToastUtil.show("无法获取文章");
        } else {
            // Saved before the reader opens, so the last-read article is already set even if
            // starting the activity fails.
            ReadArticleManager.getInstance().saveLastArticle((Article) result);
            Intent i = new Intent(activity, ReadBrowserActivity.class);
            i.putExtra("news", (Article) result);
            activity.startActivity(i);
        }
    }
}
