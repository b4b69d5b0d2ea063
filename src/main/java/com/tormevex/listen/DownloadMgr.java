/*
 * Process-wide manager for article audio downloads: a network check, and a starter that reports
 * the result with a toast naming the article.
 */
package com.tormevex.listen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.util.ToastUtil;

/**
 * Downloads of listening audio, on Wi-Fi or, when the setting allows it, on mobile data.
 */
public class DownloadMgr {
    /**
     * Created lazily by the synchronized getter, so one instance is shared.
     */
    private static DownloadMgr instance;

    public static synchronized DownloadMgr getDownloadMgr() {
        if (instance == null) {
            instance = new DownloadMgr();
        }
        return instance;
    }

    public static boolean downloadAllowed(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one not yet connected, forbids downloading.
        if (info == null || !info.isConnected()) {
            return false;
        }
        // && binds tighter than ||: Wi-Fi always passes, mobile passes only when the SETTING_2G
        // preference is true (default false), and any other network type fails.
        return info.getType() == ConnectivityManager.TYPE_WIFI
                || info.getType() == ConnectivityManager.TYPE_MOBILE && SuperDataMan.getPref(SuperDataMan.SETTING_2G, false);
    }

    public void startListenDownload(final Context context, final ListenActicle acticle) {
        // Starts the fetch without consulting downloadAllowed; the file lands at
        // FileDownload.getLocalFile of the mp3 path.
        FileDownload.startDown(acticle.getMp3path(), context, new FileDownloadCallBack() {
            @Override
            public void onFail() {
                ToastUtil.show(context, "下载失败:" + acticle.getTitle());
            }

            @Override
            public void onSuccess(String filepath) {
                ToastUtil.show(context, "下载完成:" + acticle.getTitle());
            }
        });
    }
}
