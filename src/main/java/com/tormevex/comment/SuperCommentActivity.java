package com.tormevex.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.comment.Comment;
import com.tormevex.etool.comment.CommentDataMan;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.radio.R;
import com.tormevex.radio.dta.UserDataMan;

/**
 * The base of the screens that show the comments on a target: the input box for a new comment or
 * a reply (its draft kept per target until it is sent), and the more dialog of a comment.
 */
public abstract class SuperCommentActivity extends EToolActivity {
    protected CommentInputBoxDialog commentInputBoxDialog;
    /**
     * Opens the input box for a new comment; found by initPublishView.
     */
    protected View publishView;
    /**
     * The comment the input box replies to; 0 for a new comment.
     */
    protected long replyTargetId;
    /**
     * The target of the comment replied to.
     */
    protected long pageid;
    protected Handler focusHandler;
    /**
     * Puts the focus in the input box and shows the keyboard.
     */
    protected Runnable focusInput = new Runnable() {
        @Override
        public void run() {
            EditText edit = commentInputBoxDialog.edit;
            edit.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit, 0);
        }
    };

    /**
     * Called once a comment or a reply is stored.
     */
    public abstract void commentOkListener();

    public abstract String getTargetId();

    public abstract String getSource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentInputBoxDialog = new CommentInputBoxDialog();
    }

    private String draftKey() {
        return getSource() + "_" + getTargetId();
    }

    public boolean isLogin() {
        return UserDataMan.getUserDataMan().isBind();
    }

    public String getReplyTargetName() {
        return replyTargetId > 0 ? "回复评论" : "写评论";
    }

    /**
     * Opens the input box for a new comment, with its draft.
     */
    public void initBottom(Activity activity, View anchor) {
        replyTargetId = 0;
        commentInputBoxDialog.setHint(getReplyTargetName());
        commentInputBoxDialog.setContent(CommentDataMan.getInstance().getCacheHistory(draftKey()));
        commentInputBoxDialog.show();
        if (focusHandler == null) {
            focusHandler = new Handler();
        }
        focusHandler.postDelayed(focusInput, 350);
    }

    public void initPublishView(String type) {
        publishView = findViewById(R.id.publishView);
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initBottom(SuperCommentActivity.this, view);
            }
        });
    }

    /**
     * The comment's text, to copy.
     */
    public void showMoreDialog(final Comment comment) {
        new AlertDialog.Builder(this).setMessage(comment.getContent())
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("comment", comment.getContent()));
                        ToastUtil.show("已复制");
                    }
                }).show();
    }

    /**
     * Stores the text as a new comment or a reply on the target; the draft goes once it is stored.
     */
    void sendComment(String text) {
        Comment comment = new Comment();
        comment.setContent(text);
        comment.setUserName(UserDataMan.getUserDataMan().getUserName());
        comment.setParentId(replyTargetId);
        CommentDataMan.getInstance().sendComment(Long.valueOf(getTargetId()), getSource(), comment, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                commentInputBoxDialog.setContent("");
                commentInputBoxDialog.dismiss();
                ToastUtil.show("评论成功");
                commentOkListener();
            }

            @Override
            public void onFail(Object tag, String msg) {
                ToastUtil.show("评论失败");
            }
        });
    }

    /**
     * The box to write a comment in; what is left in it when it closes is kept as the draft.
     */
    public class CommentInputBoxDialog extends Dialog {
        final EditText edit;

        CommentInputBoxDialog() {
            super(SuperCommentActivity.this);
            setContentView(R.layout.comment_input_box);
            edit = (EditText) findViewById(R.id.commentEdit);
            findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String text = edit.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtil.show("请输入评论内容");
                    } else {
                        sendComment(text);
                    }
                }
            });
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CommentDataMan.getInstance().saveCacheHistory(draftKey(), edit.getText().toString());
                }
            });
        }

        public void setHint(String hint) {
            edit.setHint(hint);
        }

        public void setContent(String content) {
            edit.setText(content);
        }
    }
}
