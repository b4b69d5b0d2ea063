// Stands in for the native-ad SDK's ad event callbacks (an ad service, not rebuilt); the stand-in serves no ads and calls none.
package com.tormevex.sdk.nativeads;

public interface NativeEventListener {
    void onAdLoadSuc(String slot, int pos);

    void onAdLoadFial(String msg, int errorCode);

    void onAdImpress(String slot, int pos);

    void onAdClick(String slot, int pos);

    void onRemovAd(String slot, int pos);
}
