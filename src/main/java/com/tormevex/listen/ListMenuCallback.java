/*
 * Reply handler for the menu request of ListenCategoryActivity.
 */
package com.tormevex.listen;

import com.tormevex.ebase.data.ListenMenu;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * Shows the menus the server gives for the category.
 */
class ListMenuCallback implements HttpModuleHandleListener {
    final ListenCategoryActivity activity;

    ListMenuCallback(ListenCategoryActivity listenCategoryActivity) {
        this.activity = listenCategoryActivity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onComplete(Object tag, Object result) {
        // The list built by the converter is handed over unchanged.
        activity.refreshPullData((List<ListenMenu>) result);
    }

    /**
     * A failure changes nothing, so the rows already shown stay.
     */
    @Override
    public void onFail(Object tag, String msg) {
    }
}
