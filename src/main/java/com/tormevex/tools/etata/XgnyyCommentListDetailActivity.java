package com.tormevex.tools.etata;

import android.os.Bundle;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.comment.Comment;
import com.tormevex.etool.comment.CommentContent;
import com.tormevex.etool.util.DateFormatter;

/**
 * One comment: who wrote it, when, and its text.
 */
public class XgnyyCommentListDetailActivity extends EToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_row);
        Comment comment = ((CommentContent) getIntent().getSerializableExtra("commentContent")).getComment();
        ((TextView) findViewById(R.id.userName)).setText(comment.getUserName());
        ((TextView) findViewById(R.id.time)).setText(DateFormatter.format(comment.getCreateTime()));
        ((TextView) findViewById(R.id.commentContent)).setText(comment.getContent());
    }
}
