/*
 * Opens a favorite article when a list row is clicked. A click that arrives while the list reports
 * a cancelled gesture is swallowed instead.
 */
package com.tormevex.etool.read;

import android.view.View;
import android.widget.AdapterView;

class FavorItemClickListener implements AdapterView.OnItemClickListener {
    final ReadFavorListActivity activity;

    FavorItemClickListener(ReadFavorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The cancel flag is cleared here, so only the click right after the cancelled gesture is
        // dropped.
        if (this.activity.listView.isCancel()) {
            this.activity.listView.setCancel(false);
            return;
        }
        Article article = this.activity.adapter.getArticle(position);
        // A position outside the adapter gives null from getArticle, and nothing is opened.
        if (article != null) {
            ReadBrowserActivity.openNews(article, activity);
        }
    }
}
