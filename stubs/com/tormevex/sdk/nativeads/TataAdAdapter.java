// Stands in for the native-ad SDK's list adapter (an ad service, not rebuilt): it serves no ads, so the list shows the wrapped adapter's rows as they are.
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class TataAdAdapter extends BaseAdapter {
    private final BaseAdapter adapter;

    public TataAdAdapter(Context context, BaseAdapter adapter, TataNativeAdPositioning.TataClientPositioning positioning) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void registerAdRenderer(TataAdRenderer renderer) {
    }

    public void setNativeEventListener(NativeEventListener listener) {
    }

    public void setNativeEventListener(TataNative.TataNativeEventListener listener) {
    }

    public void loadAds(String slot) {
    }

    /** The row's position in the wrapped adapter: the same, as no ad rows are put in. */
    public int getOriginalPosition(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }
}
