/*
 * Builds the cells of the top page's category grid. Each category is shown as its title in a
 * tata_category cell.
 */
package com.tormevex.tools.etata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.ebase.data.TataActicle;
import com.tormevex.radio.R;

import java.util.List;

/**
 * The top page's grid of categories: a cell with the title of each.
 */
public class ListenCategoryAdapter extends ArrayAdapter<TataActicle> {

    public ListenCategoryAdapter(Context context, List<TataActicle> items) {
        // The resource id is 0 because getView inflates its own cells.
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when given. The tata_category layout's root must be a
        // TextView, because the whole view is cast to one.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.tata_category, parent, false));
        view.setText(getItem(position).getTitle());
        return view;
    }
}
