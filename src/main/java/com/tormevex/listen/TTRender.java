/*
 * Builds the view of one native ad. It inflates the binder's layout and sets the ad's title. The
 * ad's text is set only when that layout has a text view.
 */
package com.tormevex.listen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdRenderer;
import com.tormevex.sdk.nativeads.ViewBinder;

/**
 * An ad row of the binder's layout: the ad's title, and its text where the layout has a place.
 */
public class TTRender implements TataAdRenderer {
    private final ViewBinder viewBinder;

    public TTRender(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View getAdView(Context context, NativeResponse response, ViewGroup parent) {
        // attachToRoot is false, so the returned view is not yet attached, and parent only
        // supplies its layout parameters.
        View view = LayoutInflater.from(context).inflate(viewBinder.layoutId, parent, false);
        ((TextView) view.findViewById(viewBinder.titleId)).setText(response.getTitle());
        // findViewById gives null when the layout has no view with textId, so the text is skipped.
        // The title has no such check, so the layout must contain titleId.
        TextView text = (TextView) view.findViewById(viewBinder.textId);
        if (text != null) {
            text.setText(response.getText());
        }
        return view;
    }
}
