package com.tormevex.etool.comment;

import android.view.View;

/**
 * Click handler for the send button; it holds the activity to reach its state.
 */
class SendClickListener implements View.OnClickListener {
	final CommentActivity activity;

	SendClickListener(CommentActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onClick(View view) {
		
	}
}
