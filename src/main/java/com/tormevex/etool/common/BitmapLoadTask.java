package com.tormevex.etool.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.tormevex.etool.util.ImageLoader;

/**
 * Loads a bitmap on a background thread. The result goes to the callback on the UI thread through
 * onPostExecute.
 */
public class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {

	private BitmapCallback callback;

	/** Callback to be run when the bitmap load task is completed. */
	public interface BitmapCallback {
		/** Called when bitmap is available. */
		void onSuccess(Bitmap bitmap);

		/** Called when bitmap loading has failed. */
		void onFailure();
	}

	public BitmapLoadTask(BitmapCallback callback) {
		super();
		this.callback = callback;
	}

	/**
	 * Loads the bitmap in a background thread.
	 * @return Bitmap
	 */
	@Override
	protected Bitmap doInBackground(String... imagefile) {
		return decodeBitmap(imagefile);
	}

	/**
	 * Only the first argument is read. An exception, including one from an empty argument array,
	 * yields null.
	 */
	protected Bitmap decodeBitmap(String... imagefile) {
		Bitmap loadedBm = null;
		try {
			loadedBm = ImageLoader.loadBitmap(imagefile[0]);
		}catch(Exception e){
			
		}
		return loadedBm;
	}

	protected void onPostExecute(Bitmap result) {
		deliverResult(result);
	}

	/**
	 * A null bitmap always goes to onFailure, so onSuccess never receives null. The callback must
	 * be non-null.
	 */
	protected void deliverResult(Bitmap bitmap) {
		if (bitmap != null) {
			callback.onSuccess(bitmap);
		} else {
			callback.onFailure();
		}
	}

}
