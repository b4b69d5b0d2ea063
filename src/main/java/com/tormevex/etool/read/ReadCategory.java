package com.tormevex.etool.read;

import com.google.gson.annotations.Expose;

public class ReadCategory {
	/**
	 * The name shown, also the channel of QueryReadMenuHandler.
	 */
	@Expose
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
