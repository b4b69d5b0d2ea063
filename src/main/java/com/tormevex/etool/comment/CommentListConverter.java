package com.tormevex.etool.comment;

import com.google.gson.Gson;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.util.JsonBeanParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a query response body into a List of Comment.
 */
class CommentListConverter implements IHttpJsonConvert {
	final CommentDataMan outer;

	CommentListConverter(CommentDataMan yunTuNewsDataMan) {
		outer = yunTuNewsDataMan;
	}

	@Override
	public Object convert(String json) {
		List list = new ArrayList();
		// A body that does not parse gives null, not an empty list, so callers keep what they show.
		try {
			Gson gson = GsonProvider.getInstance().getGson();
			list = JsonBeanParser.toBeanList(Comment.class, gson.fromJson(json, HashMap.class));
		} catch (Exception exception) {
			list = null;
		}
		return list;
	}
}
