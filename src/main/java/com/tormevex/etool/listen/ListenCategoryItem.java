package com.tormevex.etool.listen;

import com.google.gson.annotations.Expose;

public class ListenCategoryItem {
	/**
	 * The group; null on a title row made by fixListMenu.
	 */
	@Expose
	private String category;
	/**
	 * The name shown, also the category asked for when the item is opened.
	 */
	@Expose
	private String title;
	/**
	 * The second item of a row of two, set by the category lists when they pair items.
	 */
	public ListenCategoryItem right;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
