/*
 * Removes a favorite when its row action fires, then has the activity rebuild the list.
 */
package com.tormevex.etool.read;

import android.view.View;

class FavorRemoveListener implements FavorAdapter.RowActionListener {
    final ReadFavorListActivity activity;

    FavorRemoveListener(ReadFavorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRowAction(View target, int position) {
        // The position indexes a fresh getFavorites() list, which is newest first. This matches
        // the adapter only if the activity filled it from the same call.
        Article article = (Article) ReadArticleManager.getInstance().getFavorites().get(position);
        if (article != null) {
            // deleteFavorite drops only the id; the stored article JSON stays under its key.
            ReadArticleManager.getInstance().deleteFavorite(article);
            activity.refreshList();
        }
    }
}
