// Stands in for the native-ad SDK's view binder (an ad service, not rebuilt): the layout of an ad row and the ids of its title and text.
package com.tormevex.sdk.nativeads;

public class ViewBinder {
    public final int layoutId;
    public final int titleId;
    public final int textId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder textId(int textId) {
            this.textId = textId;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
