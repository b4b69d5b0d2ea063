/*
 * Lists the entries of a collection, which arrives as the "collection" extra. Entries cached for
 * the collection's id are added first. Then the entries fetched by listTataActicleById are
 * appended when the result is not empty. A tap logs the entry's id as history, redraws the rows
 * and opens the entry according to its kind: listen, read or book.
 */
package com.tormevex.tools.etata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.read.Article;
import com.tormevex.etool.read.ReadBrowserActivity;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.radio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The entries of a collection, as kept and then as fetched; a tap opens one and makes it history.
 */
public class NewTataCollectionCatlogActivity extends EToolActivity {
    /**
     * Handed to the adapter; the tap handler reads items.get(position), so items must hold the
     * rows in the order shown.
     */
    List<TataActicle> items = new ArrayList<TataActicle>();
    NewTataActicleMenuAdapter mAdapter;

    public static void toNewTataCollectionCatlogActivity(Activity activity, TataActicle collection) {
        Intent intent = new Intent(activity, NewTataCollectionCatlogActivity.class);
        intent.putExtra("collection", collection);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_list);
        TataActicle collection = (TataActicle) getIntent().getSerializableExtra("collection");
        ((TextView) findViewById(R.id.titleText)).setText(collection.getTitle());
        ListView listView = (ListView) findViewById(R.id.xListView);
        mAdapter = new NewTataActicleMenuAdapter(this, items);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TataActicle acticle = items.get(position);
                // The history is logged before the rows are redrawn, so the redraw follows the new
                // history.
                XgnyyDataMan.getDataMan().logHistory(String.valueOf(acticle.getId()));
                mAdapter.notifyDataSetChanged();
                open(acticle);
            }
        });

        String menuId = String.valueOf(collection.getId());
        List<TataActicle> cacheItems = TataDataMan.getDataMan().loadCacheByMenu(menuId);
        // When nothing is cached for this collection, the list starts empty and waits for the
        // fetch.
        if (cacheItems != null) {
            mAdapter.addAll(cacheItems);
        }
        TataDataMan.getDataMan().listTataActicleById(menuId, new ThreadHelper.TaskListener<List<TataActicle>>() {
            @Override
            public void onFinished(Task<List<TataActicle>> task) {
                // A fetched result is appended after any cached entries, not put in their place; a
                // null or empty result adds nothing.
                if (task.getT() != null && task.getT().size() > 0) {
                    mAdapter.addAll(task.getT());
                }
            }

            // On error the list keeps whatever was cached.
            @Override
            public void onError(Exception e, String msg) {
            }
        });
    }

    void open(TataActicle acticle) {
        // The kinds are checked in order: listen, then read, then book. An entry of none of these
        // kinds opens nothing.
        if (acticle.isListen()) {
            ListenerBrowserActivity.openById(acticle.getId(), this);
        } else if (acticle.isRead()) {
            // The target must be a Map; JsonBeanParser turns it into an Article for the news
            // browser.
            ReadBrowserActivity.openNews((Article) JsonBeanParser.toBean(Article.class, (Map) acticle.getTarget()), this);
        } else if (acticle.isBook()) {
            EBook book = (EBook) JsonBeanParser.toBean(EBook.class, (Map) acticle.getTarget());
            // A one-book list, so the reader's tap-to-next gives (0 + 1) % 1 = 0 and stays on this
            // book.
            BookReaderActivity.openBook(this, "", book, Arrays.asList(book), null, false, 0);
        }
    }
}
