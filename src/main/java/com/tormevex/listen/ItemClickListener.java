/*
 * Tap handler on the category's menu list that opens the article list of the tapped menu.
 */
package com.tormevex.listen;

import android.view.View;
import android.widget.AdapterView;

import com.tormevex.ebase.data.ListenMenu;

/**
 * Opens the articles of the menu tapped.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ListenCategoryActivity activity;

    ItemClickListener(ListenCategoryActivity listenCategoryActivity) {
        this.activity = listenCategoryActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts mAdAdapter's rows, so it is mapped back to an index into
        // mAdapter before the lookup.
        ListenMenu menu = activity.mAdapter.getItem(activity.mAdAdapter.getOriginalPosition(position));
        ListenForwardHelper.toListenListFileActivity(activity, menu.getId(), menu.getMenuName(), menu);
    }
}
