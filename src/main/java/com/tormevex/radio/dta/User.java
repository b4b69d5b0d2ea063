/*
 * Holds a user for Gson: the code, line and user name. All three are @Expose, so a Gson that reads
 * only marked fields still maps them.
 */
package com.tormevex.radio.dta;

import com.google.gson.annotations.Expose;

public class User {
	@Expose
	private String qcode;
	@Expose
	private String line;
	@Expose
	private String userName;

	public String getQcode() {
		return qcode;
	}

	public void setQcode(String qcode) {
		this.qcode = qcode;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
