package com.tormevex.etool.wordbook;

import com.google.gson.annotations.Expose;

/**
 * A word kept in the word book, with the article it was met in and what the look-up gave for it.
 */
public class WordBookItem {
	@Expose
	private String word;
	/**
	 * The id of the listening or reading article the word was added from.
	 */
	@Expose
	private Long articleId;
	@Expose
	private String mean;
	@Expose
	private String spell;
	@Expose
	private String speakUrl;

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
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

	public String getSpeakUrl() {
		return speakUrl;
	}

	public void setSpeakUrl(String speakUrl) {
		this.speakUrl = speakUrl;
	}
}
