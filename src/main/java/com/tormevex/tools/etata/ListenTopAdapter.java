/*
 * Feeds a list of TataActicle items to a list view using three row layouts. Items whose id is -1
 * get a category header. Baike items whose target converts to a video BaikeActicle get an image
 * row, and all other items get a plain row. getItemViewType and createView apply the same two
 * tests in the same order, so a recycled row has the layout its position needs. getView builds a
 * ViewHolder once per inflated row and resets the fields it fills on each bind, so recycled rows
 * do not keep the previous item's content.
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
import com.tormevex.ebook.DensityUtil;
import com.tormevex.radio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenTopAdapter extends ArrayAdapter<TataActicle> {

    /**
     * This is the caller's own list, not a copy, and it is used instead of ArrayAdapter's internal
     * storage. addAll clears and refills this same list object.
     */
    private List<TataActicle> items;

    Map<String, String> categoryLabelMap = new HashMap<String, String>();

    public ListenTopAdapter(Context context, List<TataActicle> items) {
        // The layout resource is 0 because getView inflates its own layouts.
        super(context, 0);
        this.items = items;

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
        // Positions outside 0 to size-1 return null instead of throwing.
        if (position < 0 || position >= getCount())
            return null;
        return items.get(position);
    }

    /**
     * Replaces the contents rather than appending to them: the held list is emptied, refilled, and
     * then the view is told to refresh.
     */
    public void addAll(List<TataActicle> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public View createView(int position, ViewGroup parent) {
        TataActicle item = items.get(position);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        if (isCategoryLabel(item)) {
            return inflater.inflate(R.layout.tata_category, parent, false);
        }
        if (isVideo(item)) {
            return inflater.inflate(R.layout.tata_img_row, parent, false);
        }
        return inflater.inflate(R.layout.tata_nrow, parent, false);
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is AdapterView's ignore value, so a view for such a position is not recycled.
        // Otherwise the result is 0 for a header, 1 for a video and 2 for a plain row, and it must
        // stay below getViewTypeCount.
        if (position < 0 || position >= getCount())
            return -1;
        TataActicle item = items.get(position);
        if (isCategoryLabel(item)) {
            return 0;
        }
        return isVideo(item) ? 1 : 2;
    }

    /**
     * Only baike items can be videos. Their target map is converted to a BaikeActicle, whose own
     * flag decides, and any exception during conversion or the check counts as not a video.
     */
    private boolean isVideo(TataActicle item) {
        if (item.isBike()) {
            try {
                BaikeActicle bact = (BaikeActicle) JsonBeanParser.toBean(BaikeActicle.class, (Map) item.getTarget());
                if (bact.isVideoType())
                    return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    private boolean isCategoryLabel(TataActicle item) {
        return item.getId() == -1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    //针对策划的类别、尤其是非我的听力、我的百科之类
    private String getCategoryLabel(String category){
        // A category missing from the map is shown as its raw key, while a mapped key such as
        // "listen" shows its fixed label.
        String label = categoryLabelMap.get(category);
        if(label!=null){
            return label;
        }
        return category;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TataActicle item = getItem(position);
        // A subview that a layout lacks comes back null from findViewById, which is why later
        // steps check the holder fields before using them.
        if (convertView == null) {
            convertView = createView(position, parent);
            ViewHolder viewHolder = new ViewHolder();
            if (convertView != null) {
                viewHolder.subtitle = (TextView) convertView.findViewById(com.tormevex.user.R.id.subtitle);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.category = (TextView) convertView.findViewById(com.tormevex.user.R.id.category);
                Typeface typeFace = FontProvider.getTypeface();
                if (typeFace != null) {
                    if (viewHolder.subtitle != null)
                        viewHolder.subtitle.setTypeface(typeFace, Typeface.NORMAL);
                    viewHolder.title.setTypeface(typeFace, Typeface.NORMAL);
                }

                viewHolder.mainimage = (ImageView) convertView.findViewById(R.id.mainimage);

                viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
                convertView.setTag(viewHolder);
            }
        }
        if (convertView != null) {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if (viewHolder.title != null) {
                if(isCategoryLabel(item)){
                    viewHolder.title.setText(getCategoryLabel(item.getTitle()));
                } else {
                    viewHolder.title.setText(item.getTitle());
                }
            }
            if (viewHolder.subtitle != null) {
                // Both branches set the subtitle and the title line limit, because a recycled row
                // may last have shown the other kind of item. For example, a baike row clears its
                // subtitle and allows a two-line title.
                if (!item.isBike()) {
                    viewHolder.subtitle.setText(item.getSubtitle());
                    if (viewHolder.title != null)
                        viewHolder.title.setMaxLines(1);
                } else {
                    if (viewHolder.title != null)
                        viewHolder.title.setMaxLines(2);
                    viewHolder.subtitle.setText("");
                }
            }
            if (viewHolder.category != null) {
                viewHolder.category.setText(item.toTypeStr());
            }

            if (viewHolder.mainimage != null && !TextUtils.isEmpty(item.getImgUrl())) {
                ImageLoader.display(viewHolder.mainimage, item.getImgUrl(), DensityUtil.normalPicPx());
            } else if (viewHolder.mainimage != null) {
                viewHolder.mainimage.setImageDrawable(null);
            }

            if (viewHolder.desc != null)
                viewHolder.desc.setText(item.toViewTimesStr());
        }
        return convertView;
    }

    /**
     * The holder caches a row's subviews as the view's tag, so findViewById runs only when a row
     * is first inflated.
     */
    class ViewHolder {
        TextView subtitle, title, dateText, numText, category, desc;
        ImageView readedIcon, downloadBtn;
        TextView downloadProgress;
        ImageView mainimage;
        View topSeparator;
    }
}
