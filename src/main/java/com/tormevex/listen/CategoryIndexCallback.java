/*
 * Handles the reply to the category-index request for ListenCategoryFragment, writing straight
 * into the fragment's swipe layout and item list.
 */
package com.tormevex.listen;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.ListenCategoryItem;

import java.util.List;

/**
 * Puts the server's categories in place of the rows shown; a failed or empty answer keeps them.
 */
class CategoryIndexCallback implements HttpModuleHandleListener {
    final ListenCategoryFragment fragment;

    CategoryIndexCallback(ListenCategoryFragment listenCategoryFragment) {
        this.fragment = listenCategoryFragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onComplete(Object tag, Object result) {
        // The refresh spinner stops whether the request succeeded or not.
        fragment.mSwipeLayout.setRefreshing(false);
        List<ListenCategoryItem> datas = (List<ListenCategoryItem>) result;
        if (datas != null && datas.size() > 0) {
            // Clearing first makes the reply replace the rows instead of adding to them.
            fragment.items.clear();
            fragment.refreshPullData(datas);
        }
    }

    @Override
    public void onFail(Object tag, String msg) {
        fragment.mSwipeLayout.setRefreshing(false);
    }
}
