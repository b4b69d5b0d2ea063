/*
 * Static helpers that each build an intent for one listening screen and start it from the given
 * context.
 */
package com.tormevex.listen;

import android.content.Context;
import android.content.Intent;

import com.tormevex.ebase.data.ListenMenu;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.radio.FeedBackActivity;

/**
 * Opens the listening screens.
 */
public class ListenForwardHelper {

    public static void toListenCategoryActivity(Context context, String name) {
        Intent intent = new Intent(context, ListenCategoryActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    public static void toListenListFileActivity(Context context, Long id, String name, ListenMenu menu) {
        Intent intent = new Intent(context, ListenFileListActivity.class);
        // The menu id, its name and the menu object go as three separate extras.
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("menu", menu);
        context.startActivity(intent);
    }

    /**
     * My downloads, under the name given; they are all the downloaded articles, whatever the menu.
     */
    public static void toListenDownloadListActivity(Context context, Long menuId, String name) {
        Intent intent = new Intent(context, ListenDownloadListActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    public static void toListenQuery(Context context) {
        // The search screen is started with no extras.
        context.startActivity(new Intent(context, ListenQueryActivity.class));
    }

    public static void toListenFavorListActivity(Context context) {
        Intent intent = new Intent(context, ListenFavorListActivity.class);
        // The favourites screen's title is fixed here, since ListenFavorListActivity shows
        // whatever "name" holds.
        intent.putExtra("name", "我的收藏");
        context.startActivity(intent);
    }

    /**
     * Feedback on the article: the screen starts with its title.
     */
    public static void toListenFeedActivity(Context context, ListenActicle acticle) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        // Only the title travels, so the article must not be null.
        intent.putExtra("title", acticle.getTitle());
        context.startActivity(intent);
    }
}
