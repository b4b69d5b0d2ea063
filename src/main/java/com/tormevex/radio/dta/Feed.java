/*
 * Holds one feedback text for Gson; its one field is @Expose, so it is kept when only marked
 * fields are read.
 */
package com.tormevex.radio.dta;

import com.google.gson.annotations.Expose;

public class Feed {
	@Expose
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
