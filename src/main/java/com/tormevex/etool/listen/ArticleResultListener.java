/*
 * Opens a fetched article in ListenerBrowserActivity for a result, with the listen open
 * animations. It saves the article as the last listened one first and records a footprint
 * afterwards. It matches ArticleNoSaveListener except for that save step.
 */
package com.tormevex.etool.listen;

import com.tormevex.listen.ListenDataMan;
import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.user.Footprint;
import com.tormevex.etool.user.FootprintManager;
import com.tormevex.etool.util.ToastUtil;

class ArticleResultListener implements HttpModuleHandleListener {
    private final Activity activity;

    ArticleResultListener(Activity activity) {
        this.activity = activity;
    }

    public void onFail(Object key, String err) {
        ToastUtil.show("无法获取听力文件");
    }

    public void onComplete(Object key, Object result) {
        if (result == null) {
            ToastUtil.show("无法获取听力文件");
        } else {
            ListenDataMan.getListenDataMan().saveLastListenActicle((ListenActicle) result);
            Intent i = new Intent(activity, ListenerBrowserActivity.class);
            i.putExtra("la", (ListenActicle) result);
            // Request code 0 is what the starting activity gets back in onActivityResult when the
            // browser finishes.
            activity.startActivityForResult(i, 0);
            activity.overridePendingTransition(R.anim.listen_activity_open_in_anim,
                    R.anim.listen_activity_open_out_anim);
            // The footprint stores the article id, title and image URL with a fixed label.
            FootprintManager.getInstance().record(Footprint.createListenFootprint(((ListenActicle) result).getId(), "听了一篇文章", ((ListenActicle) result).getTitle(),
                    ((ListenActicle) result).getImgUrl()));
        }
    }
}
