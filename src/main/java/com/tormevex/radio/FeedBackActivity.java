/*
 * Sends the user's feedback text through FeedDataMan.addFeed. When a "title" extra is present, the
 * text box starts filled with that title in 《》 marks. The screen closes only after a send that
 * checkResult accepts. A failed send leaves the text in place for another try.
 */
package com.tormevex.radio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tormevex.etool.util.ToastUtil;
import com.tormevex.radio.dta.FeedDataMan;
import com.tormevex.radio.dta.HttpModuleHandleListener;

import java.util.Map;

/**
 * Sends the user's feedback; an empty text is not sent. Feedback on an article starts with its title.
 */
public class FeedBackActivity extends XiaoYouActivity {
    private EditText feedContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        feedContent = (EditText) findViewById(R.id.feedContent);
        if (getIntent().getStringExtra("title") != null) {
            // For example, the title "Morning News" prefills 《Morning News》, and the user types
            // after it.
            feedContent.setText("《" + getIntent().getStringExtra("title") + "》");
        }
        findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                send();
            }
        });
    }

    void send() {
        // Trimmed first, so text of only spaces counts as empty and is never sent.
        String content = feedContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "请输入反馈内容");
            return;
        }
        FeedDataMan.getFeedDataMan().addFeed(content, new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Map datas) {
                // If checkResult rejects the response, nothing is shown here and the screen stays
                // open.
                if (checkResult(datas)) {
                    ToastUtil.show(FeedBackActivity.this, "感谢您的反馈");
                    finish();
                }
            }

            @Override
            public void onFail(Object tag, String msg) {
                // The typed text stays in the box, so the user can press send again.
                ToastUtil.show(FeedBackActivity.this, "提交失败，请重试");
            }
        });
    }
}
