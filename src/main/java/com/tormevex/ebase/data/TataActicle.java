package com.tormevex.ebase.data;

import android.text.TextUtils;

import java.io.Serializable;

import com.google.gson.annotations.Expose;

/**
 * One entry of a collection, or a collection itself: a listen article, an article to read, a book
 * or a baike item, with what it points to as its target (a map of that bean's fields). An entry's
 * id is its target's id.
 */
public class TataActicle implements Serializable {
	private static final long serialVersionUID = 1L;

	@Expose
	private Long id;
	@Expose
	private String title;
	@Expose
	private String subtitle;
	@Expose
	private String imgUrl;
	/**
	 * listen, read, book, baike, radio, tatamenu (a collection) or listenmenu.
	 */
	@Expose
	private String type;
	@Expose
	private String typeName;
	@Expose
	private long viewTimes;
	@Expose
	private Object target;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getTypeName() {
		return typeName;
	}

	public long getViewTimes() {
		return viewTimes;
	}

	public Object getTarget() {
		return target;
	}

	public boolean isListen() {
		return "listen".equals(type);
	}

	public boolean isRead() {
		return "read".equals(type);
	}

	public boolean isBook() {
		return "book".equals(type);
	}

	public boolean isBike() {
		return "baike".equals(type);
	}

	public boolean isRadio() {
		return "radio".equals(type);
	}

	public boolean isTataMenu() {
		return "tatamenu".equals(type);
	}

	public boolean isListenMenu() {
		return "listenmenu".equals(type);
	}

	/**
	 * The kind as shown: the type name, else the type.
	 */
	public String toTypeStr() {
		return TextUtils.isEmpty(typeName) ? type : typeName;
	}

	public String toViewTimesStr() {
		return viewTimes + "次浏览";
	}
}
