// Stands in for the native-ad SDK's ad (an ad service, not rebuilt): the title and text of one ad.
package com.tormevex.sdk.nativeads;

public interface NativeResponse {
    String getTitle();

    String getText();

    long getCreativeId();
}
