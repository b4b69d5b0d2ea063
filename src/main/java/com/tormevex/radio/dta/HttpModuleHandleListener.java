/*
 * Receives the request's bean with the reply as a map, or the bean with a failure message.
 */
package com.tormevex.radio.dta;

import java.util.Map;

public interface HttpModuleHandleListener {
    public void onComplete(Object object, Map datas);
    public void onFail(Object object, String msg);
}
