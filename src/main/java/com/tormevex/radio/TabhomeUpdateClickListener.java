/*
 * Handler for the update dialog's confirm button. It asks Tabhome to download, passing the title
 * and version joined by a space, e.g. "App 12".
 */
package com.tormevex.radio;

import android.view.View;

import com.tormevex.radio.dta.AppUpdate;

class TabhomeUpdateClickListener implements View.OnClickListener {

	final Tabhome tabhome;

	private final AppUpdate update;

	TabhomeUpdateClickListener(Tabhome tabhome, AppUpdate update) {
		this.tabhome = tabhome;
		this.update = update;
	}

	public void onClick(View parent) {
		tabhome.downloadApk(update.getTitle() + " " + update.getVerCode());
	}
}
