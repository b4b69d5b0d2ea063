/*
 * Cycles the playback mode through ListenDataMan and shows the matching icon. In offline playback
 * it only shows a toast.
 */
package com.tormevex.etool.listen;

import com.tormevex.listen.ListenDataMan;
import android.view.View;
import android.widget.ImageView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.ToastUtil;

class PlayModelClickListener implements View.OnClickListener {
    private final ImageView playModelBtn;
    final ListenerBrowserActivity activity;


    PlayModelClickListener(ListenerBrowserActivity listenerBrowserActivity, ImageView imageView) {
        this.activity = listenerBrowserActivity;
        this.playModelBtn = imageView;
    }

    public void onClick(View v) {
        // isLocal is a static flag on the activity class, read without the activity instance.
        if (ListenerBrowserActivity.isLocal) {
            ToastUtil.show("亲，离线播放无法设置播放模式");
        } else {
            // The returned mode picks one of three icons, for 0, 1 and 2; any other value leaves
            // the icon as it was.
            int model = ListenDataMan.getListenDataMan().changePlayModelAndTip();
            if (0 == model) {
                playModelBtn.setImageResource(R.drawable.play_single_circle);
            } else if (1 == model) {
                playModelBtn.setImageResource(R.drawable.liebiao_xunhuan);
            } else if (2 == model) {
                playModelBtn.setImageResource(R.drawable.suiji);
            }
        }

    }
}
