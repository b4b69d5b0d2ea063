/*
 * Holds a digest id and a timestamp, both marked @Expose so Gson includes them when serializing
 * with only exposed fields.
 */
package com.tormevex.radio.dta;

import com.google.gson.annotations.Expose;

public class ValidCode {
	@Expose
	private String digestId;
	@Expose
	private Long ts;

	public String getDigestId() {
		return digestId;
	}

	public void setDigestId(String digestId) {
		this.digestId = digestId;
	}

	public Long getTs() {
		return ts;
	}

	public void setTs(Long ts) {
		this.ts = ts;
	}

}
