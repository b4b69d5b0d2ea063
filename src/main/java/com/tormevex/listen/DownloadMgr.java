package com.tormevex.listen;

import android.content.Context;

import com.tormevex.etool.common.DeviceInfo;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.util.ToastUtil;

/**
 * Downloads of listening audio, on Wi-Fi or, when the setting allows it, on mobile data.
 */
public class DownloadMgr {
    private static DownloadMgr instance;

    public static synchronized DownloadMgr getAdAppMgr() {
        if (instance == null) {
            instance = new DownloadMgr();
        }
        return instance;
    }

    public static boolean downloadAllowed(Context context) {
        DeviceInfo.NetworkType type = DeviceInfo.getInstance(context).getNetworkType();
        return type == DeviceInfo.NetworkType.WIFI
                || type == DeviceInfo.NetworkType.MOBILE && SuperDataMan.getPref(SuperDataMan.SETTING_2G, false);
    }

    public void startListenDownload(final Context context, final ListenActicle acticle) {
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
