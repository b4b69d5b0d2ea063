/*
 * Receives the update lookup started by checkUpdate. It stores the result in Tabhome.update, which
 * downloadApk needs, and then handles it. Failures are ignored.
 */
package com.tormevex.radio;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.radio.dta.AppUpdate;

class TabhomeUpdateListener implements HttpModuleHandleListener {
	final Tabhome tabhome;

	TabhomeUpdateListener(Tabhome tabhome) {
		this.tabhome = tabhome;
	}

	public void onFail(Object tag, String msg) {
	}

	public void onComplete(Object tag, Object data) {
		tabhome.update = (AppUpdate) data;
		tabhome.handleUpdate(tabhome.update);
	}
}
