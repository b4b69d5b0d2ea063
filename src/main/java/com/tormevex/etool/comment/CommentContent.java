package com.tormevex.etool.comment;

import java.io.Serializable;

/**
 * A comment with the target and source it is shown under, handed to its detail screen.
 */
public class CommentContent implements Serializable {
	private static final long serialVersionUID = 1L;

	private final Comment comment;
	private final String targetId;
	private final String source;

	public CommentContent(Comment comment, String targetId, String source) {
		this.comment = comment;
		this.targetId = targetId;
		this.source = source;
	}

	public Comment getComment() {
		return comment;
	}
}
