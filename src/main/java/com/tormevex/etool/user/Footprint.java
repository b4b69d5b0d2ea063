package com.tormevex.etool.user;

import com.google.gson.annotations.Expose;

/**
 * One thing the user did: listened to an article or a station, looked a word up, or added a word
 * to the word book. Made only through the factory methods; FootprintManager keeps them.
 */
public class Footprint {
	/**
	 * The article or station listened to; null for words.
	 */
	@Expose
	private Long targetId;
	/**
	 * What was done, as shown to the user, such as "听了一篇文章".
	 */
	@Expose
	private String action;
	/**
	 * The article or station title, or the word.
	 */
	@Expose
	private String title;
	/**
	 * The meaning of the word; null for listening.
	 */
	@Expose
	private String content;
	@Expose
	private String imgUrl;
	@Expose
	private long createTime;

	private Footprint() {
		createTime = System.currentTimeMillis();
	}

	/**
	 * The caller names the action, so one form serves articles and radio stations.
	 */
	public static Footprint createListenFootprint(Long id, String action, String title, String imgUrl) {
		Footprint footprint = new Footprint();
		footprint.targetId = id;
		footprint.action = action;
		footprint.title = title;
		footprint.imgUrl = imgUrl;
		return footprint;
	}

	public static Footprint createLookupFootprint(String word, String mean) {
		return createWordFootprint("查了一个单词", word, mean);
	}

	public static Footprint createAddWordFootprint(String word, String mean) {
		return createWordFootprint("把一个单词加入了生词本", word, mean);
	}

	private static Footprint createWordFootprint(String action, String word, String mean) {
		Footprint footprint = new Footprint();
		footprint.action = action;
		footprint.title = word;
		footprint.content = mean;
		return footprint;
	}
}
