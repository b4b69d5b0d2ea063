/*
 * Supplies list rows for Radio entries and picks one of two row layouts per item: entries with a
 * null category inflate the head row, all others the simple row. Data lives in the list handed to
 * the constructor rather than in ArrayAdapter's own storage, so getCount, getItem, addAll and
 * clear all work on that list. getView fills each row through a ViewHolder cached in the view's
 * tag.
 */
package com.tormevex.etool.radio;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.etool.util.ImageLoader;

import java.util.List;

public class RadioAdapter extends ArrayAdapter {
    /**
     * Backing list shared with the caller; the superclass is constructed empty and holds none of
     * the items.
     */
    private List items;

    public RadioAdapter(Context context, List objects) {
        super(context, 0);
        this.items = objects;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Radio getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        return ((position >= 0) && (position < this.getCount())) ? (Radio) items.get(position) : null;
    }

    public View createView(int position, ViewGroup parent) {
        return (((Radio) items.get(position)).getCategory() == null) ? LayoutInflater.from(getContext()).inflate(R.layout.radio_head_row, parent, false) : LayoutInflater.from(getContext()).inflate(R.layout.radio_file_simple_row, parent, false);
    }


    @Override
    public int getItemViewType(int position) {
        // 0 means head row (null category), 1 means simple row, and -1 marks an out-of-range
        // position; this must match the layout createView picks, so recycled views come back with
        // the right layout.
        return ((position >= 0) && (position < this.getCount())) ? (((Radio) items.get(position)).getCategory() == null ? 0 : 1) : -1;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two types, 0 and 1, returned for valid positions.
        return 2;
    }

    /**
     * Replaces the contents of the shared list in place, then refreshes the attached view.
     */
    public void addAll(List items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView subtitle;
        View topSeparator;
        TextView title;
        TextView numText;
        ImageView readedIcon;
        ImageView mainimage;
        TextView dateText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Radio radio = getItem(position);
        ViewHolder holder;

        // Only new views are inflated and tagged; a recycled view already carries its holder, and
        // the view type keeps head and simple rows apart.
        if (convertView == null) {
            convertView = createView(position, parent);
            holder = new ViewHolder();
            if (convertView != null) {
                holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.numText = (TextView) convertView.findViewById(R.id.numText);
                holder.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);
                holder.dateText = (TextView) convertView.findViewById(R.id.dateText);
                convertView.setTag(holder);
            }

        }

        if (convertView != null) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();

            // A holder field is null when the inflated layout lacks that id, so each one is
            // checked before use.
            if (viewHolder.title != null) {
                viewHolder.title.setText(radio.getName());
            }

            if (viewHolder.dateText != null) {
                viewHolder.dateText.setText(DateFormatter.format(radio.getCreateTime()));
            }

            // The image is loaded only when a URL is present; 20 is passed through to ImageLoader.
            if (viewHolder.mainimage != null && !TextUtils.isEmpty(radio.getImgUrl())) {
                ImageLoader.display(viewHolder.mainimage, radio.getImgUrl(), 20);
            }

        }
        return convertView;
    }

    @Override
    public void clear() {
        // Operates on the shared backing list, not the superclass storage.
        items.clear();
    }
}
