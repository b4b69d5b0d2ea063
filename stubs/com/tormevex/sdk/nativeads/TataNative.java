// Stands in for the native-ad SDK's ad loader (an ad service, not rebuilt): only the type of its listener of shown and tapped ads.
package com.tormevex.sdk.nativeads;

import android.view.View;

public class TataNative {

    public interface TataNativeEventListener {
        void onNativeImpression(View adView, NativeResponse response);

        void onNativeClick(View adView, NativeResponse response);
    }
}
