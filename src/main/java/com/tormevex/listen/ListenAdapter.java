/*
 * Array adapter that shows the name of each menu in a one-line platform row.
 */
package com.tormevex.listen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.ebase.data.ListenMenu;

import java.util.List;

/**
 * The menus of a category, a row with the name of each.
 */
public class ListenAdapter<T extends ListenMenu> extends ArrayAdapter<T> {

    public ListenAdapter(Context context, List<T> menus) {
        super(context, android.R.layout.simple_list_item_1, menus);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The platform row's root is a TextView; the text the superclass set is replaced with the
        // menu name.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getMenuName());
        return view;
    }
}
