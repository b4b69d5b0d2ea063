/*
 * A radio station record that Gson fills from its @Expose fields. Because it is Serializable, it
 * can be passed between components.
 */
package com.tormevex.etool.radio;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

public class Radio implements Serializable {
	/**
	 * Fixed at 1 so a serialized Radio still reads back after compatible field changes; change it
	 * when the fields stop being compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Expose
	private Long id;
	@Expose
	private String name;
	@Expose
	private String remark;
	/**
	 * The group; null on a header row made by RadioFragment.
	 */
	@Expose
	private String category;
	@Expose
	private String imgUrl;
	/**
	 * The stream address that RadioMgr.startPlayService hands to MediaPlayer.
	 */
	@Expose
	private String playUrl;
	/**
	 * Milliseconds; a group header made by RadioFragment has none and reads 0.
	 */
	@Expose
	private long createTime;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
