/*
 * A word looked up from a page: its meaning, spelling, a sound URL, the lookup time and the tap
 * position. Every field is marked @Expose, so Gson still reads and writes them when it is set to
 * use exposed fields only.
 */
package com.tormevex.etool.listen;

import com.google.gson.annotations.Expose;

public class WordQuery {
	@Expose
	private String word;
	@Expose
	private String mean;
	@Expose
	private String spell;
	@Expose
	private String speakResourceUrl;
	@Expose
	private long queryTime;
	/**
	 * Where the word was tapped on the page, as the page script reports it.
	 */
	@Expose
	private String x;
	/**
	 * Kept as a string like x, so no number parsing happens here.
	 */
	@Expose
	private String y;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getMean() {
		return mean;
	}

	public void setMean(String mean) {
		this.mean = mean;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getSpeakResourceUrl() {
		return speakResourceUrl;
	}

	public void setSpeakResourceUrl(String speakResourceUrl) {
		this.speakResourceUrl = speakResourceUrl;
	}

	public long getQueryTime() {
		return queryTime;
	}

	public void setQueryTime(long queryTime) {
		this.queryTime = queryTime;
	}

	public String getX() {
		return x;
	}

	public void setX(String x) {
		this.x = x;
	}

	public String getY() {
		return y;
	}

	public void setY(String y) {
		this.y = y;
	}
}
