/*
 * Runs when the user accepts mobile-network downloads: it sets the SETTING_2G preference to true
 * and then starts the download of the outer listener's activity article.
 */
package com.tormevex.etool.listen;

import com.tormevex.listen.DownloadMgr;
import android.view.View;

import com.tormevex.etool.common.dta.SuperDataMan;

class DownloadConfirmListener implements View.OnClickListener {
    final DownloadClickListener outer;

    DownloadConfirmListener(DownloadClickListener outer) {
        this.outer = outer;
    }

    public void onClick(View v) {
        SuperDataMan.savePref(SuperDataMan.SETTING_2G, true);
        DownloadMgr.getDownloadMgr().startListenDownload(outer.activity,
                outer.activity.news);
    }
}
