package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.ToastUtil;

import java.util.HashMap;

public class CommentDataMan extends SuperDataMan{
	private static CommentDataMan instance;

	private CommentDataMan() {
	}

	/**
	 * synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized CommentDataMan getInstance() {
		if (instance == null)
			instance = new CommentDataMan();
		return instance;
	}


	public void queryComments(Long targetId,HttpModuleHandleListener listener) {
		// Asks for at most 100 comments from offset 0, so a longer thread is cut off.
		String url = "http://api.example/service/" + "api.s?h=QueryCommentHandler&targetId="+targetId+"&from=0&size=100";
		// Each query shows its request URL in a toast.
		ToastUtil.show("url:"+url);
		handle(url, new HashMap(), listener, new CommentListConverter(this));
	}


	public void sendComment(Long newsId, HttpModuleHandleListener listener) {
		String url = "http://api.example/service/" + "api.s?h=AddCommentHandler";
		handle(url, new HashMap(), listener, new CommentMapConverter(this));
	}

}
