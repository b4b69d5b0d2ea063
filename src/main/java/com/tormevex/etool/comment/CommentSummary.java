package com.tormevex.etool.comment;

import com.google.gson.annotations.Expose;

/**
 * The counts of the comments on a target.
 */
public class CommentSummary {
	@Expose
	private int commentnum;

	public int getCommentnum() {
		return commentnum;
	}
}
