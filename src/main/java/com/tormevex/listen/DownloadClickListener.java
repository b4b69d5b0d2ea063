/*
 * Click handler that starts a download of the recommended app and tells the user it began.
 */
package com.tormevex.listen;

import android.view.View;

import com.download.manager.task.DownloadStarter;
import com.download.manager.task.DownloadTask;
import com.tormevex.etool.util.ToastUtil;

/**
 * Downloads the app recommended for the category: cAppData's name and URL.
 */
class DownloadClickListener implements View.OnClickListener {
    final ListenCategoryActivity activity;

    DownloadClickListener(ListenCategoryActivity listenCategoryActivity) {
        this.activity = listenCategoryActivity;
    }

    @Override
    public void onClick(View v) {
        String[] appData = activity.cAppData;
        // With no cAppData the tap does nothing.
        if (appData != null) {
            // Index 1 is given to the task first and index 0 second; the toast names index 0.
            new DownloadStarter(activity.getApplicationContext(), new DownloadTask(appData[1], appData[0])).start();
            ToastUtil.show(activity, "开始下载" + appData[0]);
        }
    }
}
