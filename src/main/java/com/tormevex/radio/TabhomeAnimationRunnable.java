/*
 * Runnable posted from onResume; it calls Tabhome.updatePlayAnimation when it runs.
 */
package com.tormevex.radio;

class TabhomeAnimationRunnable implements Runnable {
	final Tabhome tabhome;

	TabhomeAnimationRunnable(Tabhome tabhome) {
		this.tabhome = tabhome;
	}

	public void run() {
		tabhome.updatePlayAnimation();
	}
}
