/*
 * Handles the download button. If the article's mp3 file already exists, it only makes sure the
 * article is in the download list. Otherwise it records the article and greys the button, then
 * either starts the download, reports a network failure, or asks before enabling mobile-network
 * downloads. The dialog's confirm button goes to DownloadConfirmListener, which reaches the
 * activity through this listener's field.
 */
package com.tormevex.etool.listen;

import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.FileDownload;
import com.tormevex.listen.DownloadMgr;
import android.view.View;
import android.widget.ImageView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.DialogUtils;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;

class DownloadClickListener implements View.OnClickListener {
    private final ImageView downloadBtn;
    final ListenerBrowserActivity activity;

    DownloadClickListener(ListenerBrowserActivity listenerBrowserActivity, ImageView imageView) {
        this.activity = listenerBrowserActivity;
        this.downloadBtn = imageView;
    }

    public void onClick(View v) {
        String mp3path = activity.news.getMp3path();
        // Read before any save, so the existing-file branch can skip adding a duplicate entry.
        boolean downloaded = ListenDataMan.getListenDataMan()
                .containDownloadListen(activity.news);
        if (FileDownload.isExistFile(mp3path)) {
            ToastUtil.show("已下载，无须重新下载");
            if (!downloaded) {
                ListenDataMan.getListenDataMan().saveDownloadListen(
                        activity.news);
            }
        } else {
            // The article enters the download list before the checks below, even when no download
            // then starts because the network is down.
            ListenDataMan.getListenDataMan().saveDownloadListen(activity.news);
            downloadBtn
                    .setImageResource(R.drawable.play_download_gray);
            if (DownloadMgr.downloadAllowed(activity)) {
                DownloadMgr.getDownloadMgr().startListenDownload(activity,
                        activity.news);
            } else if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtil.show("网络连接失败");
            } else {
                // mobile network download is switched off: ask before enabling it
                DialogUtils.showConfirm("确定打开2G/3G/4G网络下载开关吗？",
                        "使用2G/3G/4G网络下载会消耗流量，请慎重设置",
                        "打开下载开关", "取消下载", activity,
                        new DownloadConfirmListener(
                                this));

            }
        }

    }
}
