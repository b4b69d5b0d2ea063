/*
 * Click handler for the pause image. Like the play image, it reopens the last listened item
 * through RecentDataMan.
 */
package com.tormevex.radio;

import android.view.View;

import com.tormevex.etool.listen.RecentDataMan;

class TabhomePauseClickListener implements View.OnClickListener {

	final Tabhome tabhome;

	TabhomePauseClickListener(Tabhome tabhome) {
		this.tabhome = tabhome;
	}

	public void onClick(View view) {
		RecentDataMan.getDataMan().openLastActicle(tabhome);
	}
}
