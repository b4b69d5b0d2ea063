/*
 * Toggles the browser between playing and word-catch mode on each tap. It keeps the activity's
 * model field, the page script and the button image in step.
 */
package com.tormevex.etool.listen;

import android.view.View;
import android.widget.ImageView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.ToastUtil;

class CatchSwitchClickListener implements View.OnClickListener {
    private final ImageView catchSwitchBtn;
    final ListenerBrowserActivity activity;

    CatchSwitchClickListener(ListenerBrowserActivity listenerBrowserActivity, ImageView imageView) {
        this.activity = listenerBrowserActivity;
        this.catchSwitchBtn = imageView;
    }

    public void onClick(View v) {
        // model 1: playing; model 0: word-catch mode with playback paused
        if (activity.model == 1) {
            activity.model = 0;
            // Catch mode is switched on in the page through a javascript: URL, then playback
            // pauses so words can be looked up.
            activity.mWebView
                    .loadUrl("javascript:window.listenoptions.setCatch(true);");
            catchSwitchBtn.setBackgroundResource(R.drawable.nottoci);
            ToastUtil.show("已开启取词模式，可点击单词，查看翻译");
            activity.pausePlay();
        } else {
            // Any model other than 1 counts as catch mode here, so this branch resumes playback.
            activity.model = 1;
            catchSwitchBtn.setBackgroundResource(R.drawable.toci);
            activity.mWebView
                    .loadUrl("javascript:window.listenoptions.setCatch(false);");
            ToastUtil.show("已关闭取词模式");
            activity.startPlay();
        }
    }
}
