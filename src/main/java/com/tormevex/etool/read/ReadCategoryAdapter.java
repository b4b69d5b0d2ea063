package com.tormevex.etool.read;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One cell per reading category, showing its name. The adapter keeps the list passed in.
 */
public class ReadCategoryAdapter extends ArrayAdapter {

    public ReadCategoryAdapter(Context context, List categories) {
        super(context, android.R.layout.simple_list_item_1, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(((ReadCategory) getItem(position)).getName());
        return view;
    }
}
