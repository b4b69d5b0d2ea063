/*
 * Opens a fetched article in ListenerBrowserActivity from any Context, first saving it as the last
 * listened article and afterwards recording a footprint. A failure and a null result show the same
 * toast.
 */
package com.tormevex.etool.listen;

import com.tormevex.listen.ListenDataMan;
import android.content.Context;
import android.content.Intent;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.user.Footprint;
import com.tormevex.etool.user.FootprintManager;
import com.tormevex.etool.util.ToastUtil;

class ArticleOpenListener implements HttpModuleHandleListener {
    private final Context context;

    ArticleOpenListener(Context context) {
        this.context = context;
    }

    public void onFail(Object key, String err) {
        ToastUtil.show("无法获取听力文件");
    }

    public void onComplete(Object key, Object result) {
        if (result == null) {
            ToastUtil.show("无法获取听力文件");
        } else {
            ListenDataMan.getListenDataMan().saveLastListenActicle((ListenActicle) result);
            Intent i = new Intent(context, ListenerBrowserActivity.class);
            i.putExtra("la", (ListenActicle) result);
            // The Context need not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
            // start an activity from a non-activity Context, so there is no result request and no
            // transition animation here.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
            FootprintManager.getInstance().record(Footprint.createListenFootprint(((ListenActicle) result).getId(), "听了一篇文章", ((ListenActicle) result).getTitle(),
                    ((ListenActicle) result).getImgUrl()));
        }
    }
}
