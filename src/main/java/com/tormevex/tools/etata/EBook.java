package com.tormevex.tools.etata;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

/**
 * A book, as the target of a collection entry.
 */
public class EBook implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private String title;
	@Expose
	private String content;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
