/*
 * Fills the comment row layout from the CommentContent serialized under "commentContent" in the
 * launching intent: the author, the formatted creation time and the text, then one image view for
 * each image URL.
 */
package com.tormevex.tools.etata;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.comment.Comment;
import com.tormevex.etool.comment.CommentContent;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.etool.util.ImageLoader;

/**
 * One comment: who wrote it, when, its text and its images.
 */
public class XgnyyCommentListDetailActivity extends EToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_row);
        // The extra must be present and be a CommentContent, or this line throws before anything
        // is shown.
        Comment comment = ((CommentContent) getIntent().getSerializableExtra("commentContent")).getComment();
        ((TextView) findViewById(R.id.userName)).setText(comment.getUserName());
        ((TextView) findViewById(R.id.time)).setText(DateFormatter.format(comment.getCreateTime()));
        ((TextView) findViewById(R.id.commentContent)).setText(comment.getContent());
        // The images go into the text view's parent, so they are appended after the row's own
        // views in the same container.
        ViewGroup column = (ViewGroup) findViewById(R.id.commentContent).getParent();
        for (String url : comment.getImglist()) {
            ImageView image = new ImageView(this);
            // Adjusting bounds lets each image keep its aspect ratio when the view resizes it.
            image.setAdjustViewBounds(true);
            ImageLoader.display(image, url, 0);
            column.addView(image);
        }
    }
}
