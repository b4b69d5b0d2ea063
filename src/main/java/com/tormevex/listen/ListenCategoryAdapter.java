/*
 * Adapter for the listen index that mixes two row kinds: items without a category become section
 * titles, the rest fill a two-cell row whose cells each open the category screen of their own
 * item.
 */
package com.tormevex.listen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.etool.listen.ListenCategoryItem;

import java.util.List;

/**
 * The listen index: a title row for an item without a category, else a row of the item and its
 * right; a tap on either opens the menus of its category.
 */
public class ListenCategoryAdapter<T extends ListenCategoryItem> extends ArrayAdapter<T> {

    public ListenCategoryAdapter(Context context, List<T> items) {
        super(context, 0, items);
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the list from handing a title view to a row position or the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a title and type 1 a two-cell row; this must agree with the title test in
        // getView.
        return getItem(position).getCategory() == null ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListenCategoryItem item = getItem(position);
        boolean title = item.getCategory() == null;
        View view = convertView;
        if (view == null) {
            // Inflated only when no recycled view is given; the type count ensures a recycled one
            // has the same layout.
            view = LayoutInflater.from(getContext()).inflate(title ? R.layout.index_category : R.layout.listen_category_row, parent, false);
        }
        if (title) {
            ((TextView) view).setText(item.getTitle());
        } else {
            bind((TextView) view.findViewById(R.id.leftText), item);
            // The right cell takes item.right, which may be null.
            bind((TextView) view.findViewById(R.id.rightText), item.right);
        }
        return view;
    }

    private void bind(TextView text, final ListenCategoryItem item) {
        // INVISIBLE, unlike GONE, keeps the empty cell's space in the layout.
        text.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
        if (item != null) {
            text.setText(item.getTitle());
            // A new listener is set on every bind because a recycled cell still holds the previous
            // item's.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListenForwardHelper.toListenCategoryActivity(getContext(), item.getTitle());
                }
            });
        }
    }
}
