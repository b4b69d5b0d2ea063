/*
 * Screen listing saved articles; subclasses change the source list and the tap action by
 * overriding listActicles and play.
 */
package com.tormevex.listen;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.listen.ListenActicle;

import java.util.ArrayList;
import java.util.List;

/**
 * My favourites: the articles kept as favourites, under the name given; a tap plays one.
 */
public class ListenFavorListActivity extends EToolActivity implements AdapterView.OnItemClickListener {
    ListenFileListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_list);
        ((TextView) findViewById(R.id.titleText)).setText(getIntent().getStringExtra("name"));
        mAdapter = new ListenFileListAdapter(this, new ArrayList<ListenActicle>());
        ListView listView = (ListView) findViewById(R.id.xListView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt from preferences on every resume, so changes made on other screens show on
        // return.
        mAdapter.clear();
        mAdapter.addAll(listActicles());
    }

    /**
     * Favourites here; ListenDownloadListActivity returns downloads instead.
     */
    protected List<ListenActicle> listActicles() {
        return ListenDataMan.getListenDataMan().listFavor();
    }

    protected void play(ListenActicle acticle) {
        ListenerGoUtil.clickPlay(acticle, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        play(mAdapter.getItem(position));
    }
}
