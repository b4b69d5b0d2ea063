/*
 * Callback reporting either a result object or a failure message.
 */
package com.tormevex.radio.dta;

public interface CallBackListener {

	void onSuccess(Object object);

	void onFail(String message);

}
