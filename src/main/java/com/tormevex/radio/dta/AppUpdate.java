/*
 * Holds the update info read by Gson: title, download url, remark, version name and integer
 * version code. Every field is @Expose, so a Gson that reads only marked fields still fills them
 * all. SettingActivity shows the title, remark and code, and downloads from the url.
 */
package com.tormevex.radio.dta;

import com.google.gson.annotations.Expose;

public class AppUpdate {
	@Expose
	private String title;
	@Expose
	private String url;
	@Expose
	private String remark;
	@Expose
	private String ver;
	/**
	 * The integer that handleUpdate passes to AppUtil.hasNewVersion; ver is a separate text field.
	 */
	@Expose
	private int verCode;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public int getVerCode() {
		return verCode;
	}

	public void setVerCode(int verCode) {
		this.verCode = verCode;
	}
}
