package com.tormevex.baike;

import android.app.Activity;

import com.tormevex.ebook.BookDetailActivity;

/**
 * A baike item's detail from the server: its title and text.
 */
public class BaikeDetailActivity extends BookDetailActivity {

    public static void open(Long id, Activity activity) {
        start(activity, BaikeDetailActivity.class, id);
    }

    @Override
    protected String handler() {
        return "QueryBaikeDetailHandler";
    }
}
