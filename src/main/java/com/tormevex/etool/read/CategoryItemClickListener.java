/*
 * Opens ReadMenuActivity for the tapped category of the fragment's adapter, passing the category
 * name as the menu.
 */
package com.tormevex.etool.read;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final ReadCategoryFragment fragment;

    CategoryItemClickListener(ReadCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // position indexes the adapter directly, so the list must have no header rows above it.
        ReadCategory category = (ReadCategory) fragment.adapter.getItem(position);
        ReadMenuActivity.open(category.getName(), fragment.getActivity());
    }
}
