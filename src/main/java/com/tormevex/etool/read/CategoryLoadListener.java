/*
 * Ends the fragment's refresh spinner on either outcome. On success it stores the category list as
 * JSON under read_index_menus, then shows it.
 */
package com.tormevex.etool.read;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * Shows the server's categories and keeps them as the cache that the fragment shows first.
 */
class CategoryLoadListener implements HttpModuleHandleListener {
    final ReadCategoryFragment fragment;

    CategoryLoadListener(ReadCategoryFragment fragment) {
        this.fragment = fragment;
    }

    public void onFail(Object key, String err) {
        fragment.swipeLayout.setRefreshing(false);
    }

    public void onComplete(Object key, Object result) {
        fragment.swipeLayout.setRefreshing(false);
        // Saved only on success and before showing, so a failed load leaves the old cache in
        // place.
        ReadArticleManager.savePref("read_index_menus", GsonProvider.getInstance().getGson().toJson(result));
        fragment.showCategories((List) result);
    }
}
