package com.tormevex.etool.listen;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class ListenActicle implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private Long id;
	@Expose
	private String title;
	@Expose
	private String content;
	@Expose
	private String imgUrl;
	/**
	 * The menu (album) the article belongs to.
	 */
	@Expose
	private Long menuId;
	/**
	 * The audio: a full http URL of an .mp3 file (check() hands any other value to a viewer).
	 */
	@Expose
	private String mp3path;
	/**
	 * The length of the audio in seconds.
	 */
	@Expose
	private int mp3TimeComsume;
	/**
	 * The follow-read material (text with timed lines) of the article, when it has one.
	 */
	@Expose
	private String followReadUrl;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public String getMp3path() {
		return mp3path;
	}

	public void setMp3path(String mp3path) {
		this.mp3path = mp3path;
	}

	public int getMp3TimeComsume() {
		return mp3TimeComsume;
	}

	public void setMp3TimeComsume(int mp3TimeComsume) {
		this.mp3TimeComsume = mp3TimeComsume;
	}

	public String getFollowReadUrl() {
		return followReadUrl;
	}

	/**
	 * True when the article has follow-read material.
	 */
	public boolean followRead() {
		return followReadUrl != null && followReadUrl.length() > 0;
	}
}
