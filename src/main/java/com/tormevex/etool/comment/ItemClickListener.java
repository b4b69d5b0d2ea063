/*
 * Starts a reply when a row is tapped. It writes a prefix naming the comment's author into the
 * comment box, moves the cursor after it, focuses the box and opens the keyboard.
 */
package com.tormevex.etool.comment;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final CommentActivity activity;

	ItemClickListener(CommentActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		Comment comment = activity.adapter.getComment(position);
		String defaultReplyContent = null;
		// A tap where getComment returns null leaves the box untouched.
		if (comment != null)
			defaultReplyContent = "\u56de\u590d["
					+ comment.getUserName() + "]\uff1a";
		if (defaultReplyContent != null) {
			activity.commentEdit.setText(defaultReplyContent);
			// Puts the cursor after the prefix, so typing continues the reply instead of going in
			// front of it.
			activity.commentEdit.setSelection(defaultReplyContent.length());
			activity.commentEdit.requestFocus();
			activity.inputMethodManager.showSoftInput(activity.commentEdit, 0);
		}
	}
}
