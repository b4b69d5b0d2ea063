/*
 * Called when the listen browser finishes. If no home screen exists, or the current one is
 * finishing, it opens home from the activity that is closing.
 */
package com.tormevex.radio;

import android.app.Activity;
import android.content.Context;

import com.tormevex.etool.listen.ListenerBrowserActivity;

class TabhomeFinishListener implements ListenerBrowserActivity.FinishListener {
	final Tabhome tabhome;

	TabhomeFinishListener(Tabhome tabhome) {
		this.tabhome = tabhome;
	}

	/**
	 * The context must be an Activity, because it is cast before being passed to toHome.
	 */
	public void finish(Context context) {
		Tabhome home;
		if ((home = Tabhome.getInstance()) == null || home.isFinishing()) {
			ActivityStackHelper.toHome((Activity) context);
		}
	}
}
