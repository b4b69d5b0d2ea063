package com.tormevex.etool.radio;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * Receives the stations of the radio index; a failed request hands on null.
 */
public abstract class RadioManListener implements HttpModuleHandleListener {

    public abstract void listIndex(List radios);

    @Override
    public void onComplete(Object tag, Object result) {
        listIndex((List) result);
    }

    @Override
    public void onFail(Object tag, String msg) {
        listIndex(null);
    }
}
