/*
 * Toggles the favourite state of the activity's current article, asking ReadArticleManager at each
 * click which state holds.
 */
package com.tormevex.etool.read;

import android.view.View;
import android.widget.ImageView;

import com.tormevex.etool.R;

/**
 * Adds the article to the favourites or takes it out; the icon follows.
 */
class FavorButtonClickListener implements View.OnClickListener {
    private final ImageView favorBtn;
    final ReadBrowserActivity activity;

    FavorButtonClickListener(ReadBrowserActivity activity, ImageView favorBtn) {
        this.activity = activity;
        this.favorBtn = favorBtn;
    }

    public void onClick(View v) {
        ReadArticleManager rm = ReadArticleManager.getInstance();
        // The state is read fresh on every click rather than remembered here.
        if (rm.isFavorite(activity.news)) {
            rm.removeFavorite(activity.news);
            // listenfavor is the icon for not-a-favourite; listenfavored is the icon for a
            // favourite.
            favorBtn.setImageResource(R.drawable.listenfavor);
        } else {
            rm.addFavorite(activity.news);
            favorBtn.setImageResource(R.drawable.listenfavored);
        }
    }
}
