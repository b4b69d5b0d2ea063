package com.tormevex.listen;

import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenerBrowserActivity;

import java.util.List;

/**
 * My downloads: the articles downloaded, under the name given; a tap plays one from its file.
 */
public class ListenDownloadListActivity extends ListenFavorListActivity {

    @Override
    protected List<ListenActicle> listActicles() {
        return ListenDataMan.getListenDataMan().listDownload();
    }

    @Override
    protected void play(ListenActicle acticle) {
        ListenMgr.startPlay(this, acticle);
        ListenerBrowserActivity.openLocal(acticle, this);
    }
}
