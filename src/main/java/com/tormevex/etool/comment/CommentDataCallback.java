/*
 * Receives the result of the comment query for CommentActivity. A non-null list replaces the shown
 * comments, and a failure shows a toast. The refresh spinner is turned off whichever way the
 * request ends.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

import java.util.List;

class CommentDataCallback implements HttpModuleHandleListener {
	final CommentActivity activity;

	CommentDataCallback(CommentActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onComplete(Object tag, Object result) {
		// A null result, which CommentListConverter returns for an unparsable body, leaves the
		// current rows in place.
		List comments = (List) result;
		if (comments != null)
			activity.showComments(comments);
		activity.swipeContainer.setRefreshing(false);
	}

	@Override
	public void onFail(Object tag, String resultCode) {
		ToastUtil.show("\u83b7\u53d6\u8bc4\u8bba\u4fe1\u606f\u4f60\u5931\u8d25");
		activity.swipeContainer.setRefreshing(false);
	}
}
