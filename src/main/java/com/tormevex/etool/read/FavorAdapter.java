/*
 * Backs the favorites list: rows come from the article list given at construction, not from
 * ArrayAdapter's own storage. Each row is a swipeable item whose left pane fills the row and whose
 * right pane takes the width reported by the SwipeListView. A RowActionClickListener bound to the
 * row position is attached to the right pane on each bind. FavorRemoveListener implements
 * RowActionListener.
 */
package com.tormevex.etool.read;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.etool.R;
import com.tormevex.etool.FontProvider;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.view.SwipeListView;

import java.util.List;
import java.util.WeakHashMap;

public class FavorAdapter extends ArrayAdapter {
    /**
     * The list that every count and lookup reads. getCount calls size() on it, so it must not be
     * null.
     */
    List articles = null;
    private WeakHashMap tagCache = new WeakHashMap();
    /**
     * Captured once in the constructor, so a later change to the list's right view width does not
     * reach rows bound afterwards.
     */
    private int rightWidth;

    @Override
    public Object getItem(int position) {
        // Routed through getArticle, so an out-of-range position gives null instead of an
        // exception.
        return getArticle(position);
    }

    public FavorAdapter(Context context, List articles, SwipeListView swipeListView) {
        // use a non-exist resource id
        super(context, 0);
        this.articles = articles;
        this.rightWidth = swipeListView.getRightViewWidth();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    /**
     * Bounds-checked lookup: for example, with 3 articles, positions 0 to 2 return an article and
     * 3 or -1 return null.
     */
    public Article getArticle(int i) {
        if (i >= 0 && i < getCount()) {
            return (Article) articles.get(i);
        }
        return null;
    }

    /**
     * Inflates with attachToRoot false, because the list view attaches the row itself.
     */
    public View createView(int pos, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        return inflater.inflate(R.layout.read_favor_item_row, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < getCount()) {
            // Each valid row uses type 1. That is below the count of 2 returned by
            // getViewTypeCount, as the framework requires for recycling.
            return 1;
        } else {
            // Positions outside the list are marked as ignored, so the list does not recycle views
            // for them.
            return AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Article article = getArticle(position);
        View rowView = convertView;
        ViewHolder holder = null;
        // Views are looked up and the typeface is applied only when a row is first inflated.
        // Recycled rows reuse the holder kept in the tag.
        if (rowView == null) {
            rowView = createView(position, parent);
            holder = new ViewHolder();
            if (rowView != null) {
                holder.subtitleText = (TextView) rowView.findViewById(R.id.subtitle);
                holder.titleText = (TextView) rowView.findViewById(R.id.title);
                Typeface typeface = FontProvider.getTypeface();
                if (typeface != null) {
                    if (holder.subtitleText != null) {
                        holder.subtitleText.setTypeface(typeface, Typeface.NORMAL);
                    }
                    holder.titleText.setTypeface(typeface, Typeface.NORMAL);
                }
                holder.numText = (TextView) rowView.findViewById(R.id.numText);
                holder.mainImage = (ImageView) rowView.findViewById(R.id.mainimage);
                holder.dateText = (TextView) rowView.findViewById(R.id.dateText);
                holder.numText = (TextView) rowView.findViewById(R.id.numText);
                holder.progressText = (TextView) rowView.findViewById(R.id.downloadProgress);
                holder.categoryText = (TextView) rowView.findViewById(R.id.category);
                holder.leftLayout = (RelativeLayout) rowView.findViewById(R.id.item_left);
                holder.rightLayout = (RelativeLayout) rowView.findViewById(R.id.item_right);
                rowView.setTag(holder);
            }

        }

        if (rowView != null) {
            // The holder is read back from the tag for both new and recycled rows, so the binding
            // below runs the same way for both.
            holder = (ViewHolder) rowView.getTag();
            if (holder.subtitleText != null) {
                holder.subtitleText.setText(article.getSubtitle());
            }
            if (holder.titleText != null) {
                holder.titleText.setText(article.getTitle());
            }

            if (holder.dateText != null) {
                holder.dateText.setText(DateFormatter.formatDate(article.getDate()));
            }

            if (holder.categoryText != null) {
                holder.categoryText.setText(article.getCategory());
            }

            if (holder.mainImage != null) {
                if (!TextUtils.isEmpty(article.getImageUrl())) {
                    ImageLoader.display(holder.mainImage, article.getImageUrl(), 20);
                } else {
                    // Clearing the image stops a recycled row from still showing a previous
                    // article's picture.
                    holder.mainImage.setImageDrawable(null);
                }
            }
            // A new listener is made on every bind because a recycled row can now stand for a
            // different position.
            holder.rightLayout.setOnClickListener(new RowActionClickListener(this, position));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The left pane fills the row and the right pane gets the fixed swipe width, so the
            // action area sits beside the visible content.
            holder.leftLayout.setLayoutParams(layoutParams);
            layoutParams = new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.rightLayout.setLayoutParams(layoutParams);
        }
        return rowView;
    }

    class ViewHolder {
        View rowView;
        TextView dateText;
        TextView subtitleText;
        TextView titleText;
        ImageView thumbImage;
        TextView numText;
        ImageView mainImage;
        TextView progressText;
        TextView categoryText;
        RelativeLayout leftLayout;
        RelativeLayout rightLayout;
    }

    /**
     * Callback for an action on a row's right pane, given the target view and the row position.
     */
    public static interface RowActionListener {
        void onRowAction(View target, int position);
    }

    public void setActionListener(RowActionListener listener) {
        this.actionListener = listener;
    }

    RowActionListener actionListener = null;
}
