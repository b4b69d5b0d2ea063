/*
 * Renders a list of TataActicle rows in three layouts: category label rows (id -1), baike rows
 * whose target converts to a video-type BaikeActicle, and ordinary rows. getItemViewType and
 * createView apply the same two tests in the same order, so the layout a row gets always matches
 * the view type the ListView recycles it under. getView inflates a row once, caches its child
 * views in a ViewHolder tag, and then binds every field on each call, skipping fields that the
 * inflated layout does not contain. The adapter reads the list handed to its constructor, not
 * ArrayAdapter's own storage, and addAll replaces that list's contents.
 */
package com.tormevex.tools.etata;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.FontProvider;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.ebase.data.BaikeActicle;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.radio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewTataActicleMenuAdapter extends ArrayAdapter<TataActicle> {

    /**
     * The caller's list itself, not a copy, so getCount and getItem see changes made through
     * either reference; the ArrayAdapter superclass is built with no objects and its internal list
     * stays unused.
     */
    private List<TataActicle> items;
    /**
     * Turns the key stored as a label row's title into the text shown; getCategoryLabel falls back
     * to the raw title for keys not in the map.
     */
    Map<String, String> categoryLabelMap = new HashMap<>();

    public NewTataActicleMenuAdapter(Context context, List<TataActicle> data) {
        super(context, 0);
        items = data;

        categoryLabelMap.put("listen", "我的听力");
        categoryLabelMap.put("baike", "我的百科");
        categoryLabelMap.put("read", "我的阅读");
        categoryLabelMap.put("radio", "我的电台");
        categoryLabelMap.put("book", "我的图书");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public TataActicle getItem(int position) {
        // Out-of-range positions give null instead of an IndexOutOfBoundsException.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Replaces the rows rather than appending to them as ArrayAdapter.addAll does, then redraws.
     */
    public void addAll(List<TataActicle> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Checks the label test before the video test, the same order as getItemViewType; the returned
     * view is not yet bound to the item.
     */
    public View createView(int position, ViewGroup parent) {
        TataActicle acticle = items.get(position);
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        if (this.isCategoryLabel(acticle)) {
            return mInflater.inflate(R.layout.index_category, parent, false);
        }else if(this.isVideo(acticle)){
            return mInflater.inflate(R.layout.index_img_row, parent, false);
        } else {
            return mInflater.inflate(R.layout.tatamenu_item_row, parent, false);
        }
    }

    /**
     * Returns 0 for labels, 1 for video rows and 2 otherwise, inside the range 0..2 that
     * getViewTypeCount declares; an out-of-range position gives -1.
     */
    public int getItemViewType(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        TataActicle acticle = items.get(position);
        if (isCategoryLabel(acticle)) {
            return 0;
        }else if(isVideo(acticle)){
            return 1;
        } else {
            return 2;
        }
    }
    /**
     * Only baike rows can be videos; the target is converted from a Map on every call, so each
     * bind repeats the conversion. Any exception, including a ClassCastException when the target
     * is not a Map, gives false and the row falls back to the plain layout.
     */
    private boolean isVideo(TataActicle acticle){
        if(acticle.isBike()){
            BaikeActicle baike = null;
            try {
                baike = (BaikeActicle) JsonBeanParser.toBean(BaikeActicle.class, (Map) acticle.getTarget());
                if(baike.isVideoType()){
                    return true;
                }else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }else{
            return false;
        }

    }

    private boolean isCategoryLabel(TataActicle acticle) {
        // An id of -1 marks a category label row rather than real content.
        return acticle.getId() == -1l;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    private String getCategoryLabel(String srcStr) {
        String label = categoryLabelMap.get(srcStr);
        if (label != null) {
            return label;
        }
        return srcStr;
    }

    /**
     * Filled once per inflated view in getView; a field stays null when the row's layout has no
     * view with that id.
     */
    class ViewHolder {
        TextView title, dateText, numText, subtitle, desc, category;
        ImageView mainimage, downloadBtn, readedIcon, lockIcon;
        TextView downloadProgress;
        View topSeparator;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TataActicle item = getItem(position);
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder holder = new ViewHolder();
            if (convertView != null) {
                // subtitle and category use ids from another module's R class; findViewById
                // returns null when the layout lacks an id, and the binding code below checks for
                // that.
                holder.subtitle = (TextView) convertView.findViewById(com.tormevex.user.R.id.subtitle);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.category = (TextView) convertView.findViewById(com.tormevex.user.R.id.category);
                Typeface typeFace = FontProvider.getTypeface();

                if(typeFace!=null){
                    if(holder.subtitle!=null){
                        holder.subtitle.setTypeface(typeFace,Typeface.NORMAL);
                    }
                    holder.title.setTypeface(typeFace,Typeface.NORMAL);
                }

                holder.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);
                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.lockIcon = (ImageView) convertView.findViewById(R.id.lockIcon);
                convertView.setTag(holder);
            }
        }
        // Binding runs for both new and recycled views, so every field present is reset for the
        // current item.
        if (convertView != null) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder.title != null) {
                if (isCategoryLabel(item)) {
                    holder.title.setText(getCategoryLabel(item.getTitle()));
                } else {
                    holder.title.setText(item.getTitle());
                }
            }

            if (holder.subtitle != null) {
                // Non-baike rows show their subtitle under a one-line title; baike rows clear the
                // subtitle and allow a two-line title, and setting both each time keeps a recycled
                // row from keeping the other case's settings.
                if (!item.isBike()){
                    holder.subtitle.setText(item.getSubtitle());
                    if (holder.title != null) {
                        holder.title.setMaxLines(1);
                    }
                }else{
                    if (holder.title != null) {
                        holder.title.setMaxLines(2);
                    }
                    holder.subtitle.setText("");
                }
            }
            if (holder.category != null) {
                // The type text is set but the view is hidden, so it takes no space in the row.
                holder.category.setText(item.toTypeStr());
                holder.category.setVisibility(View.GONE);
            }

            if (holder.mainimage != null) {
                // An empty url clears the image view, so a recycled row drops the image it had.
                if (!TextUtils.isEmpty(item.getImgUrl())) {
                    ImageLoader.display(holder.mainimage, item.getImgUrl(),20);
                } else {
                    holder.mainimage.setImageDrawable(null);
                }
            }

            if (holder.desc != null) {
                holder.desc.setText(item.toViewTimesStr());
            }


            if (holder.lockIcon != null) {
                // The item id is checked against XgnyyDataMan's history as a string; the icon
                // shows until the id is in that history.
                String id = String.valueOf(item.getId());
                if (XgnyyDataMan.getDataMan().isHistory(id)) {
                    //已读
                    holder.lockIcon.setVisibility(View.GONE);
                }else{
                    //未读
                    holder.lockIcon.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }
}
