/*
 * Parses a reply body into a HashMap with the shared Gson.
 */
package com.tormevex.etool.comment;

import com.google.gson.Gson;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.HashMap;
import java.util.Map;

class CommentMapConverter implements IHttpJsonConvert {
	final CommentDataMan outer;

	CommentMapConverter(CommentDataMan yunTuNewsDataMan) {
		outer = yunTuNewsDataMan;
	}

	@Override
	public Object convert(String json) {
		Map map;
		try {
			Gson gson = GsonProvider.getInstance().getGson();
			map = gson.fromJson(json, HashMap.class);
		} catch (Exception exception) {
			// A parse error yields an empty map rather than an exception or null.
			map = new HashMap();
		}
		return map;
	}
}
