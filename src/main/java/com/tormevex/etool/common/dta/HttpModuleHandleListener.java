/*
 * Receives a data manager's answer: the converted result, or a failure message.
 */
package com.tormevex.etool.common.dta;

public interface HttpModuleHandleListener {
    void onComplete(Object tag, Object result);

    void onFail(Object tag, String msg);
}
