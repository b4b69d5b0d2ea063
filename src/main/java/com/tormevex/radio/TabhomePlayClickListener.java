/*
 * Click handler for the play image; it reopens the last listened item through RecentDataMan.
 */
package com.tormevex.radio;

import android.view.View;

import com.tormevex.etool.listen.RecentDataMan;

class TabhomePlayClickListener implements View.OnClickListener {

	final Tabhome tabhome;

	TabhomePlayClickListener(Tabhome tabhome) {
		this.tabhome = tabhome;
	}

	public void onClick(View view) {
		RecentDataMan.getDataMan().openLastActicle(tabhome);
	}
}
