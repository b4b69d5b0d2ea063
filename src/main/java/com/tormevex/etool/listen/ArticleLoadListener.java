/*
 * Handles an HTTP article fetch for an open ListenerBrowserActivity: success installs the result
 * as the activity's news, calls putListenData and saves it as the last article, while failure only
 * shows a toast.
 */
package com.tormevex.etool.listen;

import com.tormevex.listen.ListenDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

class ArticleLoadListener implements HttpModuleHandleListener {
    final ListenerBrowserActivity activity;

    ArticleLoadListener(ListenerBrowserActivity listenerBrowserActivity) {
        this.activity = listenerBrowserActivity;
    }

    public void onFail(Object key, String err) {
        ToastUtil.show("无法获取听力文件");
    }

    public void onComplete(Object key, Object result) {
        // Unlike the other article listeners, no null check is made before use.
        final ListenActicle la = (ListenActicle) result;
        activity.news = la;
        activity.putListenData();
        ListenDataMan.getListenDataMan()
                .saveLastListenActicle(la);
    }
}
