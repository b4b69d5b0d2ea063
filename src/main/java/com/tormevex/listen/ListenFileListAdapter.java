/*
 * Adapter for article rows with the title on the first line and a download status on the second.
 */
package com.tormevex.listen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.etool.listen.ListenActicle;

import java.util.List;

/**
 * Articles, a row with the title of each and how far its download is.
 */
public class ListenFileListAdapter extends ArrayAdapter<ListenActicle> {
    final List<ListenActicle> listenActicles;

    public ListenFileListAdapter(Context context, List<ListenActicle> listenActicles) {
        // text1 is named as the field the superclass fills; getView then replaces it with the
        // title.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, listenActicles);
        this.listenActicles = listenActicles;
    }

    public void refreshProgress() {
        // Redraws the rows so each status is worked out again from the file system and the
        // download list.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ListenActicle acticle = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(acticle.getTitle());
        String progress = "";
        // The local file wins: an article whose file exists shows the first label whether or not
        // it is in the download list; the second label needs the article in the download list and
        // no file; otherwise the line is empty.
        if (FileDownload.isExistFile(acticle.getMp3path())) {
            progress = "已下载";
        } else if (ListenDataMan.getListenDataMan().containDownloadListen(acticle)) {
            progress = "下载中";
        }
        ((TextView) view.findViewById(android.R.id.text2)).setText(progress);
        return view;
    }
}
