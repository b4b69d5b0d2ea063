/*
 * Receives the native ad events of the category screen: load success and failure, impression,
 * click and removal. Every handler is empty, and the screen passed in is only stored.
 */
package com.tormevex.listen;

/**
 * The ad events of the category screen; it acts on none.
 */
class NativeEventListener implements com.tormevex.sdk.nativeads.NativeEventListener {
    final ListenCategoryActivity activity;

    NativeEventListener(ListenCategoryActivity listenCategoryActivity) {
        this.activity = listenCategoryActivity;
    }

    @Override
    public void onAdLoadSuc(String slot, int pos) {
    }

    @Override
    public void onAdLoadFial(String msg, int errorCode) {
    }

    @Override
    public void onAdImpress(String slot, int pos) {
    }

    @Override
    public void onAdClick(String slot, int pos) {
    }

    @Override
    public void onRemovAd(String slot, int pos) {
    }
}
