/*
 * An article record filled by Gson from its @Expose fields. It is Serializable, so
 * ArticleOpenListener can put it into the reader's Intent as the "news" extra.
 */
package com.tormevex.etool.read;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class Article implements Serializable {
	/**
	 * Kept at 1 so saved or passed articles read back while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	private Long id;
	@Expose
	private String title;
	@Expose
	private String subtitle;
	@Expose
	private String category;
	@Expose
	private String content;
	/**
	 * The page address, the base URL of the article's HTML.
	 */
	@Expose
	private String url;
	@Expose
	private String imageUrl;
	/**
	 * The publishing day, in milliseconds.
	 */
	@Expose
	private long date;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
