package com.tormevex.ebase.data;

import com.google.gson.annotations.Expose;

/**
 * A baike item, as the target of a collection entry.
 */
public class BaikeActicle {
	/**
	 * "video" for a video, else text.
	 */
	@Expose
	private String type;

	public boolean isVideoType() {
		return "video".equals(type);
	}
}
