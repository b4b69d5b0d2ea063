/*
 * Builds URLs for the comment service and hands each, with a body and a JSON converter, to
 * SuperDataMan.handle. The converter's result then reaches the listener. Methods that take a
 * ThreadHelper.TaskListener wrap it with ThreadHelper.toHandler first. The class also keeps
 * comment drafts in preferences and updates a comment locally after a like. One shared instance
 * comes from getInstance.
 */
package com.tormevex.etool.comment;

import com.tormevex.base.http.ThreadHelper;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentDataMan extends SuperDataMan{
	private static CommentDataMan instance;

	private CommentDataMan() {
	}

	/**
	 * Synchronized so two threads cannot each create an instance. The constructor is private, so
	 * this is the only way to get one.
	 */
	public static synchronized CommentDataMan getInstance() {
		if (instance == null)
			instance = new CommentDataMan();
		return instance;
	}


	public void queryComments(Long targetId,HttpModuleHandleListener listener) {
		// Asks for comments 0 to 99, with no source parameter. The full URL is also shown in a
		// toast.
		String url = "http://api.example/service/" + "api.s?h=QueryCommentHandler&targetId="+targetId+"&from=0&size=100";
		ToastUtil.show("url:"+url);
		handle(url, new HashMap(), listener, new CommentListConverter(this));
	}


	/**
	 * Posts the comment's fields on the target, under the source it is shown in.
	 */
	public void sendComment(Long targetId, String source, Comment comment, HttpModuleHandleListener listener) {
		String url = "http://api.example/service/" + "api.s?h=AddCommentHandler&targetId=" + targetId + "&source=" + source;
		// The Comment object itself is the request body. The reply is turned into a Map by
		// CommentMapConverter.
		handle(url, comment, listener, new CommentMapConverter(this));
	}

	/**
	 * The page of comments on the target under the source, newest first.
	 */
	public void listComment(Long targetId, String source, int from, int size, ThreadHelper.TaskListener<List<Comment>> listener) {
		String url = "http://api.example/service/" + "api.s?h=QueryCommentHandler&targetId=" + targetId + "&source=" + source
				+ "&from=" + from + "&size=" + size;
		handle(url, new HashMap(), ThreadHelper.toHandler(listener), new CommentListConverter(this));
	}

	public void listCommentSummary(Long targetId, String source, ThreadHelper.TaskListener<CommentSummary> listener) {
		String url = "http://api.example/service/" + "api.s?h=QueryCommentSummaryHandler&targetId=" + targetId + "&source=" + source;
		handle(url, new HashMap(), ThreadHelper.toHandler(listener), new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				// Parses the reply into a raw HashMap, then builds the CommentSummary from its
				// data entry only.
				Map map = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
				return JsonBeanParser.toBean(CommentSummary.class, (Map) map.get("data"));
			}
		});
	}

	/**
	 * Likes the comment (type 1) or takes the like back (type 0); the listener gets "success" or
	 * the server's message.
	 */
	public void opratePointComment(long id, int type, ThreadHelper.TaskListener<String> listener) {
		String url = "http://api.example/service/" + "api.s?h=PointCommentHandler&id=" + id + "&type=" + type;
		handle(url, new HashMap(), ThreadHelper.toHandler(listener), new IHttpJsonConvert() {
			@Override
			public Object convert(String json) {
				Map answer = GsonProvider.getInstance().getGson().fromJson(json, HashMap.class);
				// Gson reads JSON numbers in a raw Map as Double, so code is compared with 200.0.
				// Code 200 gives "success"; code 500 gives the msg text, which is null if msg is
				// absent.
				return Double.valueOf(200).equals(answer.get("code")) ? "success" : (String) answer.get("msg");
			}
		});
	}

	public void doAfterSuccessComment(Comment comment, int type) {
		// Type 1 adds one and any other type subtracts one, then the type is stored as opraton.
		// For example, 5 likes with type 1 gives 6 and opraton 1, and type 0 gives 4 and opraton
		// 0. Call it only after the server accepts the change, or the shown count drifts from the
		// server's.
		comment.setLikeCount(comment.getLikeCount() + (type == 1 ? 1 : -1));
		comment.setOpraton(type);
	}

	/**
	 * The draft of a comment kept under the key; empty when there is none.
	 */
	public String getCacheHistory(String key) {
		// Keys get the comment_draft_ prefix, so key "7" is stored as comment_draft_7.
		return getPref("comment_draft_" + key, "");
	}

	public void saveCacheHistory(String key, String content) {
		savePref("comment_draft_" + key, content);
	}

}
