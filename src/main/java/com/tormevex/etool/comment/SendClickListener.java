/*
 * Checks first that a user is bound and then that the text is not empty. If either check fails, it
 * stops with the login screen or a toast. Otherwise it builds a Comment from the text and the
 * user's name and posts it. On success the box is cleared, the keyboard hidden and the list
 * reloaded through CommentActivity.loadComments. On failure only a toast shows, and the typed text
 * stays for another try.
 */
package com.tormevex.etool.comment;

import android.text.TextUtils;
import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.user.UserForwardHelper;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.radio.dta.UserDataMan;

/**
 * Click handler for the send button: posts the typed comment as the bound user, or opens the login.
 */
class SendClickListener implements View.OnClickListener {
	final CommentActivity activity;

	SendClickListener(CommentActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View view) {
		if (!UserDataMan.getUserDataMan().isBind()) {
			UserForwardHelper.toLogin(activity);
			return;
		}
		// Trimmed so input made only of spaces counts as empty, and stray edges are not posted.
		String text = activity.commentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			ToastUtil.show("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9");
			return;
		}
		Comment comment = new Comment();
		comment.setContent(text);
		comment.setUserName(UserDataMan.getUserDataMan().getUserName());
		// Posted on the thread the screen shows (target 4, no source).
		CommentDataMan.getInstance().sendComment(4L, "", comment, new HttpModuleHandleListener() {
			@Override
			public void onComplete(Object tag, Object result) {
				activity.commentEdit.setText("");
				activity.inputMethodManager.hideSoftInputFromWindow(activity.commentEdit.getWindowToken(), 0);
				ToastUtil.show("\u8bc4\u8bba\u6210\u529f");
				// Reloads from the server so the new comment shows as stored, rather than being
				// inserted locally.
				activity.loadComments();
			}

			@Override
			public void onFail(Object tag, String msg) {
				ToastUtil.show("\u8bc4\u8bba\u5931\u8d25");
			}
		});
	}
}
