// Stands in for the native-ad SDK's ad positions (an ad service, not rebuilt): no ads are served, so the positions are not kept.
package com.tormevex.sdk.nativeads;

public class TataNativeAdPositioning {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder addFixedPosition(int position) {
            return this;
        }

        public TataClientPositioning build() {
            return new TataClientPositioning();
        }
    }

    public static class TataClientPositioning {
    }
}
