// Stands in for the native-ad SDK's renderer type (an ad service, not rebuilt): makes the row of one ad.
package com.tormevex.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface TataAdRenderer {
    View getAdView(Context context, NativeResponse response, ViewGroup parent);
}
