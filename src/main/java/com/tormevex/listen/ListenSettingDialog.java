/*
 * Runs a full-screen settings panel for one ListenActicle, plus a second full-screen panel for
 * picking the reading font size. The constructor inflates both windows once and wires all their
 * buttons. showShare displays the main panel and starts a one-second timer whose ticks are posted
 * back through a Handler to refresh the shutdown-timer label; dismissing the panel cancels that
 * timer. Toggles and buttons write their choice into shared stores (ListenDataMan, SystemDataMan,
 * SuperDataMan preferences) and then notify the optional ListenSettingListener. The refresh
 * methods read those stores back into the labels, icons and toggles.
 */
package com.tormevex.listen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormevex.base.NewsPopupWindow;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.DialogUtils;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.base.view.SwListDialog;
import com.tormevex.etool.comment.CommentLauncher;
import com.tormevex.readfollow.FollowReadBrowserActivity;
import com.tormevex.ebase.basic.SystemSettingDataMan;
import com.tormevex.ebase.basic.TimerSettingUtils;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.listen.question.QuestionForwardHelper;
import com.tormevex.etool.wordbook.WordbookForwardHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ListenSettingDialog {

    /**
     * Null until the first showShare, which replaces it on every call; the dismiss listener
     * cancels whichever instance is current.
     */
    Timer timer;
    /**
     * Bound to the looper of the thread that builds this object; TimerTask.run executes on the
     * Timer's own thread, so view updates are posted through this handler instead of touching
     * timerText there.
     */
    Handler handler = new Handler();

    private TextView downloadText;
    TextView speedText;
    private TextView favorText;
    private ImageView favorIcon;
    private TextView timerText;
    private TextView commentText;

    ListenSettingListener listener;
    private ToggleButton TB_little, TB_meduim, TB_big, TB_bigger;
    private ToggleButton chineseSwitch, screenLightSwitch;

    private String type;
    private String title;
    private Long id;
    private Bitmap shareBitMap;
    private String imgUrl;
    private String url;

    /**
     * Built once in initPopWindow and reused for every showShare, so widget state persists between
     * showings.
     */
    NewsPopupWindow popupWindow;
    Activity context;
    ListenActicle listenActicle;

    /**
     * Stored by showShare and reused by the font size button as the anchor for the second window;
     * that button can only be clicked once showShare has run.
     */
    View showPointView;
    View tata, tataText;
    /**
     * Built by initwordSizePopWindow during initPopWindow, so it exists before any button can open
     * it.
     */
    NewsPopupWindow wordSizePopupWindow;


    /**
     * Builds the settings window and the font size window up front; the once-a-second timer runs
     * only while showShare has the window shown.
     */
    public ListenSettingDialog(Activity context, ListenActicle listenActicle) {
        this.context = context;
        this.listenActicle = listenActicle;
        initPopWindow();
    }

    public void setListener(ListenSettingListener listener) {
        this.listener = listener;
    }

    /**
     * x and y are the offsets from the anchor. Focus and outside touch are
     * set after showing, so update() is needed to apply them.
     */
    public void showShare(View showPointView, int x, int y, int height) {
        this.showPointView = showPointView;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Delay 0 means the label is refreshed immediately after showing, then once per
                // second, so changes made in the timer setting dialog appear without reopening the
                // panel.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshTimerSetting();
                    }
                });

            }
        }, 0, 1000);
        popupWindow.showAtLocation(showPointView, Gravity.NO_GRAVITY, x, y);
        popupWindow.setFocusable(true); // 设置点击其他地方时PopupWindow可以关闭
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    private void initPopWindow() {
        View mListenSettingView = LayoutInflater.from(context).inflate(R.layout.listen_setting_dialog, null);
        // The window covers the whole screen and is created focusable; the root view's own click
        // listener below closes it, so a tap on the area outside the inner buttons acts as a
        // dismiss.
        popupWindow = new NewsPopupWindow(mListenSettingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.default_dialog_show);

        mListenSettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //增加跟读按钮
        View followReadBtn = mListenSettingView.findViewById(R.id.followReadBtn);
        followReadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFollowRead();
            }
        });
        // The follow-read button stays visible only when both the article supports follow reading
        // and ListenConfig enables it; either check alone hides it.
        if (!listenActicle.followRead()) {
            followReadBtn.setVisibility(View.GONE);
        }
        if (!ListenConfig.supportListenFollow) {
            followReadBtn.setVisibility(View.GONE);
        }


        favorIcon = (ImageView) mListenSettingView.findViewById(R.id.favorIcon);
        favorText = (TextView) mListenSettingView.findViewById(R.id.favorText);
        downloadText = (TextView) mListenSettingView.findViewById(R.id.downloadText);
        speedText = (TextView) mListenSettingView.findViewById(R.id.speedText);
        // The initial label comes from ListenDataMan's stored speed, e.g. a stored 1.2 gives
        // "语速调整(1.2x)"; later changes update it from the list choice instead.
        speedText.setText("语速调整(" + ListenDataMan.getListenDataMan().getPlaySpeed() + "x)");

        // 设置收藏
        (mListenSettingView.findViewById(R.id.favorBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles favourite status: a favourited article is removed, any other is saved,
                // and refreshFavor then redraws the text and icon from the store.
                if (ListenDataMan.getListenDataMan().containFavor(listenActicle)) {
                    ListenDataMan.getListenDataMan().removeFavor(listenActicle);
                } else {
                    ListenDataMan.getListenDataMan().saveFavor(listenActicle);
                }
                refreshFavor();
            }
        });

        mListenSettingView.findViewById(R.id.fontSizeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the font size window at offset 0,0 from the anchor saved by showShare; the
                // extra arguments are passed through unchanged.
                showWordSizeWindow(showPointView, 0, 0, 0);
            }
        });

        mListenSettingView.findViewById(R.id.velocityBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels double as values: the click handler strips the "x" and parses the
                // rest, so each entry must stay a number followed by "x".
                List<String> list = new ArrayList<String>();
                list.add("0.3x");
                list.add("0.5x");
                list.add("0.8x");
                list.add("1.0x");
                list.add("1.2x");
                list.add("1.5x");
                list.add("1.8x");
                SwListDialog dialog = new SwListDialog(context, list);
                dialog.setItemListener(new SwListDialog.ItemListener() {
                    @Override
                    public void click(int which, String text) {
                        // For "1.5x" this gives 1.5f, passed to ListenMgr.setSpeed and echoed as
                        // "语速调整(1.5x)"; "1.0x" is echoed as "1.0x" because the float is printed.
                        float speed = Float.parseFloat(text.replace("x", ""));
                        ListenMgr.setSpeed(speed);
                        speedText.setText("语速调整(" + speed + "x)");
                    }
                });
                dialog.show();
            }
        });
        // Built before the refresh calls at the end, so TB_little through TB_bigger are set when
        // refreshChangeSize first runs inside it.
        initwordSizePopWindow();

        View commentBtn = mListenSettingView.findViewById(R.id.commentBtn);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentLauncher.launch(context);
            }
        });
        // The comment entry is hidden when ListenConfig disables comments; its count text is still
        // filled through setCommentText.
        if (!ListenConfig.supportListenComment) {
            commentBtn.setVisibility(View.GONE);
        }


        mListenSettingView.findViewById(R.id.downloadBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });

        mListenSettingView.findViewById(R.id.wordBookBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WordbookForwardHelper.toWordbook(context);
            }
        });

        mListenSettingView.findViewById(R.id.questionBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question page gets both the article and its id as a string, e.g. id 42
                // becomes "42".
                QuestionForwardHelper.toQuestionDetailActivity(context, listenActicle, String.valueOf(listenActicle.getId()));
            }
        });

        mListenSettingView.findViewById(R.id.feedBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenForwardHelper.toListenFeedActivity(context, listenActicle);
            }
        });

        mListenSettingView.findViewById(R.id.closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Stops the timer thread when the window closes so it no longer posts refreshes. A
                // cancelled java.util.Timer cannot schedule again, so each showShare starts a new
                // one; it is set there before any dismiss can happen.
                timer.cancel();
            }
        });

        chineseSwitch = (ToggleButton) mListenSettingView.findViewById(R.id.chineseSwitch);
        chineseSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is stored before the listener hears of it, so a listener that reads
                // ListenDataMan sees the new value.
                ListenDataMan.getListenDataMan().setChineseSwitch(isChecked);
                if (listener != null) {
                    listener.setChineseSwitch(isChecked);
                }
            }
        });

        screenLightSwitch = (ToggleButton) mListenSettingView.findViewById(R.id.screenLightSwitch);
        screenLightSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ListenDataMan.getListenDataMan().setScreenLight(isChecked);
                if (listener != null) {
                    listener.setScreenLight(isChecked);
                }
            }
        });

        commentText = (TextView) mListenSettingView.findViewById(R.id.commentText);

        timerText = (TextView) mListenSettingView.findViewById(R.id.timerText);
        mListenSettingView.findViewById(R.id.timerBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimerSettingUtils.showTimerSettingDialog(context);
            }
        });

        // Syncs every widget with stored state once at build time; afterwards the timer label
        // refreshes each second while shown, favour refreshes on its click, and download text
        // refreshes at the end of download().
        refreshDownload();
        // setChecked fires the change listeners above only when the state actually changes, which
        // then writes the same value back to ListenDataMan; listener is still null here, since
        // setListener can only follow the constructor.
        refreshChineseBtn();
        refreshScreenLight();
        refreshFavor();
        refreshTimerSetting();
    }


    public void showWordSizeWindow(View showPointView, int x, int y, int height) {
        // Focus and outside touch are applied after showing, so update() is needed, as in
        // showShare; the toggles are re-synced each time the window opens.
        wordSizePopupWindow.showAtLocation(showPointView, Gravity.NO_GRAVITY, x, y);
        wordSizePopupWindow.setFocusable(true); // 设置点击其他地方时PopupWindow可以关闭
        wordSizePopupWindow.setOutsideTouchable(true);
        wordSizePopupWindow.update();
        refreshChangeSize();
    }

    private void initwordSizePopWindow() {
        View wordSizeView = LayoutInflater.from(context).inflate(R.layout.listen_word_size_pop, null);
        wordSizePopupWindow = new NewsPopupWindow(wordSizeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        wordSizePopupWindow.setAnimationStyle(R.style.default_dialog_show);
        wordSizePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Same full-screen dismiss-on-background pattern as the main panel.
        wordSizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordSizePopupWindow.dismiss();
            }
        });

        TB_little = (ToggleButton) wordSizeView.findViewById(R.id.TB_little);
        TB_little.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each size button passes its fixed index to changeFontSize, from 0 for TB_little
                // up to 3 for TB_bigger.
                changeFontSize(0);
            }
        });
        TB_meduim = (ToggleButton) wordSizeView.findViewById(R.id.TB_meduim);
        TB_meduim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(1);

            }
        });
        TB_big = (ToggleButton) wordSizeView.findViewById(R.id.TB_big);
        TB_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(2);
            }
        });
        TB_bigger = (ToggleButton) wordSizeView.findViewById(R.id.TB_bigger);
        TB_bigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFontSize(3);
            }
        });

        refreshChangeSize();
    }

    /**
     * size is the index from the buttons: 0 little, 1 medium, 2 big, 3 bigger. It is saved
     * before the listener is told, so setFontSize can read the new value back.
     */
    final void changeFontSize(int size) {
        SystemDataMan.getSystemDataMan().setBookFontSize(size);

        if (listener != null) {
            listener.setFontSize();
        }
    }

    private void refreshChangeSize() {
        // Only the button matching the stored index is set checked here; the other buttons are
        // left as they are.
        int size = SystemDataMan.getSystemDataMan().getBookFontSize();
        switch (size) {
            case 0:
                TB_little.setChecked(true);
                TB_little.setTextColor(Color.parseColor("#333333"));
                break;
            case 1:
                TB_meduim.setChecked(true);
                TB_meduim.setTextColor(Color.parseColor("#333333"));
                break;
            case 2:
                TB_big.setChecked(true);
                TB_big.setTextColor(Color.parseColor("#999999"));
                break;
            case 3:
                TB_bigger.setChecked(true);
                TB_bigger.setTextColor(Color.parseColor("#999999"));
                break;
            // Any stored value outside 0 to 3 is shown as the medium button, e.g. a stored 7
            // checks TB_meduim.
            default:
                TB_meduim.setChecked(true);
                TB_meduim.setTextColor(Color.parseColor("#333333"));
                break;
        }
    }

    final void toFollowRead() {
        // The follow-read page gets the article id as a string together with the fixed source tag
        // "listen".
        FollowReadBrowserActivity.open(String.valueOf(listenActicle.getId()), "listen", context);
    }

    final void refreshTimerSetting() {
        // A null close time means no shutdown timer is set, so the default label "定时关闭" is shown
        // instead.
        String txt = SystemSettingDataMan.getDataMan().getSettingCloseTime();
        if (txt != null) {
            timerText.setText(txt);
        } else {
            timerText.setText("定时关闭");
        }
    }

    public void setCommentText(String cnt) {
        // cnt is inserted as given, e.g. "12" shows "评论(12)", and a null cnt would print as
        // "null".
        commentText.setText("评论(" + cnt + ")");
    }

    /**
     * Implemented by the owning screen and set through setListener; every call from this class
     * first checks that a listener is set.
     */
    interface ListenSettingListener {
        void setChineseSwitch(boolean b);

        void setScreenLight(boolean b);

        void setCatch(boolean b);

        void setFontSize();

    }

    private void refreshChineseBtn() {
        // Reads the stored flag; because the change listener is already attached, an actual state
        // change here also re-saves the flag.
        chineseSwitch.setChecked(ListenDataMan.getListenDataMan().isChineseSwitch());
    }

    private void refreshScreenLight() {
        if (ListenDataMan.getListenDataMan().isScreenLight()) {
            screenLightSwitch.setChecked(true);
        } else {
            screenLightSwitch.setChecked(false);
        }
    }


    private void refreshDownload() {
        // The label reflects the download record in ListenDataMan, not whether the file exists;
        // download() can add the record before the file has finished downloading.
        if (ListenDataMan.getListenDataMan().containDownloadListen(listenActicle)) {
            downloadText.setText("已下载");
        } else {
            downloadText.setText("下载");
        }
    }

    final void refreshFavor() {
        if (ListenDataMan.getListenDataMan().containFavor(listenActicle)) {
            favorText.setText("已收藏");
            favorIcon.setImageResource(R.drawable.listenfavored);
        } else {
            favorText.setText("收藏");
            favorIcon.setImageResource(R.drawable.listenfavor);
        }
    }

    final void download() {
        // The article's mp3 path is checked on disk first, so a file that is already present is
        // never queued again.
        String listenPath = listenActicle.getMp3path();
        boolean isDow = ListenDataMan.getListenDataMan().containDownloadListen(listenActicle);
        if (FileDownload.isExistFile(listenPath)) {
            ToastUtil.show("已下载，无须重新下载");
            // A file already on disk but not yet recorded is added to the download records, so the
            // label and download list match the disk.
            if (!isDow) {
                ListenDataMan.getListenDataMan().saveDownloadListen(listenActicle);
            }
        } else {
            ToastUtil.show("已添加到下载队列，请到我的下载中查看");
            // The record is saved before any download starts, so the label switches to "已下载" at
            // the end of this method in every branch, including when no download is started.
            ListenDataMan.getListenDataMan().saveDownloadListen(listenActicle);

            // When downloads are not allowed, a missing network only shows a toast; with a network
            // present, the user is asked to turn on mobile-data downloads.
            if (DownloadMgr.downloadAllowed(context)) {
                DownloadMgr.getDownloadMgr().startListenDownload(context, listenActicle);
            } else {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ToastUtil.show("网络连接失败");
                } else {
                    DialogUtils.showConfirm("确定打开2G/3G/4G网络下载开关吗？", "使用2G/3G/4G网络下载会消耗流量，请慎重设置", "打开下载开关", "取消下载", context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming turns on the SETTING_2G preference and then starts this
                            // download; cancelling leaves the preference off and starts nothing.
                            SuperDataMan.savePref(SuperDataMan.SETTING_2G, true);
                            DownloadMgr.getDownloadMgr().startListenDownload(context, listenActicle);
                        }
                    });
                }
            }
        }
        // Runs right after the record may have been saved, so the new label shows immediately
        // without waiting for the download to finish.
        refreshDownload();
    }

    // 隐藏分享入口
    public void hideTataShare() {
        tata.setVisibility(View.GONE);
        tataText.setVisibility(View.GONE);
    }
}
