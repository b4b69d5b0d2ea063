/*
 * Plays a listening article by showing its HTML text in a WebView and keeping that text in step
 * with the audio that ListenMgr plays. The static launchers fetch the article through
 * ListenDataMan and start this activity with it in the "la" extra. Once the page loads, asset
 * scripts are injected, and the page calls back into ReadBrowserApi. That bridge posts EventData
 * objects on EventBus, and the main-thread handlers then seek, record line start times, or look up
 * a tapped word and show it in a floating bar. A one-second Timer posts an empty String event, and
 * its handler highlights the current line and updates the seek bar and the remaining time.
 */
package com.tormevex.etool.listen;

import com.tormevex.listen.ListenMgr;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.FileDownload;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.etool.R;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.util.DateFormatter;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.common.util.IntentUtils;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.radio.RadioMgr;
import com.tormevex.etool.user.Footprint;
import com.tormevex.etool.user.FootprintManager;
import com.tormevex.etool.wordbook.PlayerHolder;
import com.tormevex.etool.wordbook.WordBookItem;
import com.tormevex.etool.wordbook.WordBookManager;
import com.tormevex.etool.wordbook.WordSpeaker;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ListenerBrowserActivity extends EToolActivity {
    View bgCatchPanel;
    TextView waitLabel;
    View wordCatchBar;
    WebView mWebView;
    ImageView refreshDrawable;
    ListenActicle news;

    AnimationDrawable rocketAnimation;
    ImageView playBtn;
    private View playPrevBtn;
    private TextView leftTime;
    private ImageView readBtn;
    private SeekBar playSeekBar;
    private View playNextBtn;
    private TextView titleText;
    private ImageView favorWordBtn;
    private TextView wordMeanText;
    private TextView wordSpellText;
    private TextView wordText;
    /**
     * Holds the line ids announced by the page, in the same order and at the same index as their
     * start times in lineStartTimes; getPlayLine relies on the two lists staying the same length.
     */
    private List lineStartTimesIds = new ArrayList<>();
    /**
     * Holds the line start times parsed by DateFormatter.parseTime, in the order the page reported
     * them through addLine.
     */
    private List lineStartTimes = new ArrayList<>();
    /**
     * Holds the id of the line most recently sent to readerController.selectLine, so that the page
     * is only called again when the line changes.
     */
    private String lastLineId;
    private Timer timer;
    /**
     * Set to the running activity in onCreate, and only when the article has content; onDestroy
     * sets it back to null.
     */
    static ListenerBrowserActivity instance;
    /**
     * Set to true by openLocal and to false by the other launchers, before the activity starts.
     */
    public static boolean isLocal = false;
    private ReadBrowserApi readBrowserApi;
    /**
     * Holds the pronunciation URL of the last shown word that had a spelling; playVoice reads it.
     */
    String speakRUrl;
    /**
     * Holds the word whose lookup is in flight; the lookup reply copies its meaning, spelling and
     * audio URL into this object, which keeps the word and its tap position.
     */
    private WordQuery queryingWord;
    private WordQuery mWordQuery;
    // 1: playing; 0: word-catch mode
    int model = 1;
    /**
     * Holds the tap position reported by the page as a fraction of the WebView's width (x) and
     * height (y); refreshDialogPosition multiplies it by the view's size.
     */
    private String x = "0";
    private String y = "0";

    /**
     * Launches the player for an article that was seen before. It fetches a fresh copy by id,
     * stores that copy as the last listened article, and opens the activity for request code 0.
     * The footprint is recorded from the passed object, not from the fetched one. check may
     * instead hand a non-mp3 path to an outside viewer, and in that case nothing is fetched.
     */
    public static void open(ListenActicle listenActicle, Activity c) {
        if (listenActicle == null || c == null) {
            ToastUtil.show("您还未听过任何节目");
            return;
        }
        if (check(listenActicle, c)) {
            isLocal = false;
            ListenDataMan.getListenDataMan().listArticle(listenActicle.getId(), new HttpModuleHandleListener() {
                @Override
                public void onFail(Object tag, String errMsg) {
                    ToastUtil.show("无法获取听力文件");
                }

                @Override
                public void onComplete(Object tag, Object result) {
                    if (result == null) {
                        ToastUtil.show("无法获取听力文件");
                        return;
                    }
                    ListenDataMan.getListenDataMan().saveLastListenActicle((ListenActicle) result);

                    Intent listenIntent = new Intent(c, ListenerBrowserActivity.class);
                    listenIntent.putExtra("la", (ListenActicle) result);
                    c.startActivityForResult(listenIntent, 0);
                    c.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
                    FootprintManager.getInstance().record(Footprint.createListenFootprint(listenActicle.getId(), "听了一篇文章", listenActicle.getTitle(), listenActicle.getImgUrl()));
                }
            });
        }
    }

    /**
     * Opens the player from any Context, not only an Activity, so it uses startActivity with no
     * result and no transition. Failure toasts go through the given context, and no footprint is
     * recorded.
     */
    public static void openMsgById(Long id, final Context context) {
        if (id == null || context == null)
            return;
        isLocal = false;
        ListenDataMan.getListenDataMan().listArticle(id, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String errMsg) {
                ToastUtil.show(context, "本地没有该节目");
            }

            @Override
            public void onComplete(Object tag, Object result) {
                if (result == null) {
                    ToastUtil.show(context, "本地没有该节目");
                    return;
                }
                Intent listenIntent = new Intent(context, ListenerBrowserActivity.class);
                listenIntent.putExtra("la", (ListenActicle) result);
                context.startActivity(listenIntent);
            }
        });
    }

    /**
     * Works like open, but records neither a last-listened article nor a footprint.
     */
    public static void openById(Long id, final Activity c) {
        if (id == null || c == null)
            return;
        isLocal = false;
        ListenDataMan.getListenDataMan().listArticle(id, new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String errMsg) {
                ToastUtil.show("本地没有该节目");
            }

            @Override
            public void onComplete(Object tag, Object result) {
                if (result == null) {
                    ToastUtil.show("本地没有该节目");
                    return;
                }

                Intent listenIntent = new Intent(c, ListenerBrowserActivity.class);
                listenIntent.putExtra("la", (ListenActicle) result);
                c.startActivityForResult(listenIntent, 0);
                c.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
            }
        });
    }

    /**
     * Opens the given article directly, without any network fetch. isLocal is set before the null
     * check, so it becomes true even when nothing opens.
     */
    public static void openLocal(ListenActicle listenActicle, Activity c) {
        isLocal = true;
        if (listenActicle == null || c == null)
            return;
        if (check(listenActicle, c)) {
            Intent listenIntent = new Intent(c, ListenerBrowserActivity.class);
            listenIntent.putExtra("la", listenActicle);
            c.startActivityForResult(listenIntent, 0);
            c.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
            FootprintManager.getInstance().record(Footprint.createListenFootprint(listenActicle.getId(), "听了一篇文章", listenActicle.getTitle(), listenActicle.getImgUrl()));
        }
    }

    /**
     * Reopens the stored last article. check returns true for null, which lets the null test below
     * show its message instead of failing.
     */
    public static void openLast(final Activity c) {
        if (c == null)
            return;
        final ListenActicle listenActicle = ListenDataMan.getListenDataMan().getLastListenActicle();
        if (check(listenActicle, c)) {
            if (listenActicle == null) {
                ToastUtil.show("你还没有听过文章呢");
                return;
            }
            ListenDataMan.getListenDataMan().listArticle(listenActicle.getId(), new HttpModuleHandleListener() {
                @Override
                public void onFail(Object tag, String errMsg) {
                    ToastUtil.show("无法获取听力文件");
                }

                @Override
                public void onComplete(Object tag, Object result) {
                    if (result == null) {
                        ToastUtil.show("无法获取听力文件");
                        return;
                    }
                    Intent listenIntent = new Intent(c, ListenerBrowserActivity.class);
                    listenIntent.putExtra("la", (ListenActicle) result);
                    c.startActivityForResult(listenIntent, 0);
                    c.overridePendingTransition(R.anim.listen_activity_open_in_anim, R.anim.listen_activity_open_out_anim);
                }
            });
        }
    }

    /**
     * Returns whether the in-app player should open. A path that does not end in ".mp3" is offered
     * to any app that handles ACTION_VIEW; if one exists, it is started and false is returned. If
     * none exists, or the article is null, the result is true. A null mp3 path would throw here.
     */
    public static boolean check(ListenActicle listenActicle, Context c) {
        boolean open = true;
        if (listenActicle != null) {
            String mp3path = listenActicle.getMp3path();
            if (!mp3path.endsWith(".mp3")) {
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(mp3path));
                if (IntentUtils.isIntentAvailable(c, browse)) {
                    c.startActivity(browse);
                    open = false;
                }
            }
        }
        return open;
    }

    @Override
    public void loginBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set first, so a caller that used startActivityForResult receives RESULT_OK
        // however this activity ends.
        setResult(Activity.RESULT_OK);
        try {
            // Window features must be requested before setContentView, which is called below; the
            // catch ignores a failure so the screen still opens without the progress feature.
            getWindow().requestFeature(Window.FEATURE_PROGRESS);  //设置显示进度条
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception e) {
        }

        setContentView(R.layout.listenerbrowser);
        // The article arrives in the "la" extra that every launcher above fills; the rest of
        // onCreate reads it.
        news = (ListenActicle) getIntent().getSerializableExtra("la");

        bgCatchPanel = findViewById(R.id.catchtips_Panel);
        favorWordBtn = (ImageView) findViewById(R.id.favorWordBtn);

        waitLabel = (TextView) findViewById(R.id.waitLabel);
        wordCatchBar = findViewById(R.id.wordCatchBar);
        wordText = (TextView) findViewById(R.id.word);
        wordMeanText = (TextView) findViewById(R.id.wordMeans);
        wordSpellText = (TextView) findViewById(R.id.wordSpell);
        readBtn = (ImageView) findViewById(R.id.readBtn);
        readBtn.setBackgroundResource(R.drawable.readbtn);

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(true);
        WebSettings webSettings = mWebView.getSettings();
        readBrowserApi = new ReadBrowserApi();
        // Below API 17, page scripts could reach any method of the bridge by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.addJavascriptInterface(readBrowserApi, "readBrowserApi");
        }
        webSettings.setJavaScriptEnabled(true);
        EventBus.getDefault().register(this);

        refreshDrawable = (ImageView) findViewById(R.id.refreshDrawable);
        refreshDrawable.setBackgroundResource(R.drawable.refreshdrawable);
        // The background of refreshDrawable must be an AnimationDrawable for this cast to work;
        // the animation is started further down.
        rocketAnimation = (AnimationDrawable) refreshDrawable.getBackground();

        playBtn = (ImageView) findViewById(R.id.playBtn);
        playNextBtn = findViewById(R.id.playNextBtn);
        playPrevBtn = findViewById(R.id.playPrevBtn);
        leftTime = (TextView) findViewById(R.id.leftTime);
        titleText = (TextView) findViewById(R.id.titleText);
        if (!TextUtils.isEmpty(news.getTitle()))
            titleText.setText(news.getTitle());

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);

        bgCatchPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgCatchPanel.setVisibility(View.GONE);
            }
        });
        readBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(wordText.getText().toString());
            }
        });
        wordSpellText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVoice(wordText.getText().toString());
            }
        });

        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // When a page finishes loading, the progress is hidden and the scripts are injected; this
        // runs again for each article that putListenData loads.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ToastUtil.hideProgress();
                loadInitial(mWebView);
                refreshCacheProgress();
            }
        });
        ImageView catchSwitchBtn = (ImageView) findViewById(R.id.catchSwitchBtn);
        catchSwitchBtn.setOnClickListener(new CatchSwitchClickListener(this, catchSwitchBtn));

        playSeekBar = (SeekBar) findViewById(R.id.playSeekBar);
        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The seek happens only when the user releases the thumb, so dragging does not seek at
            // every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ListenMgr.playTo(ListenerBrowserActivity.this, seekBar.getProgress());
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                ToastUtil.setProgress(progress);
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setAppCacheEnabled(true);
        enableCookies();
        rocketAnimation.start();

        // The icon follows the new state: pausing shows the play icon, and starting shows the
        // other icon. startPlay and pausePlay use the same icons.
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ListenMgr.isPlaying()) {
                    ListenMgr.mp.pause();
                    playBtn.setImageResource(R.drawable.play);
                } else {
                    ListenMgr.mp.start();
                    playBtn.setImageResource(R.drawable.bofang);
                }
            }
        });
        // curListenId is empty until ListenMgr has an article, so navigation waits for it. If a
        // previous article exists, this activity finishes with the close animation and
        // changeListen then fetches and plays the article.
        playPrevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(ListenMgr.curListenId)) {
                    ToastUtil.show(ListenerBrowserActivity.this, "正在加载文章...");
                    return;
                }
                if (ListenDataMan.getListenDataMan().hasPrev(ListenMgr.curListenId)) {
                    ListenerBrowserActivity.this.finish();
                    ListenerBrowserActivity.this.overridePendingTransition(R.anim.listen_activity_finish_in_anim, R.anim.listen_activity_finish_out_anim);
                    ListenActicle prevA = ListenDataMan.getListenDataMan().getPrev(ListenMgr.curListenId);
                    if (prevA != null) {
                        changeListen(prevA);
                    }
                } else {
                    ToastUtil.show(ListenerBrowserActivity.this, "没有上一篇了");
                }
            }
        });

        // Mirrors the previous button, using hasNext and getNext.
        playNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(ListenMgr.curListenId)) {
                    ToastUtil.show(ListenerBrowserActivity.this, "正在加载文章...");
                    return;
                }
                if (ListenDataMan.getListenDataMan().hasNext(ListenMgr.curListenId)) {
                    ListenerBrowserActivity.this.finish();
                    ListenerBrowserActivity.this.overridePendingTransition(R.anim.listen_activity_finish_in_anim, R.anim.listen_activity_finish_out_anim);
                    ListenActicle nextA = ListenDataMan.getListenDataMan().getNext(ListenMgr.curListenId);
                    if (nextA != null) {
                        changeListen(nextA);
                    }
                } else {
                    ToastUtil.show(ListenerBrowserActivity.this, "没有下一篇了");
                }
            }
        });

        ImageView favorBtn = (ImageView) findViewById(R.id.favorBtn);
        favorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ListenDataMan.getListenDataMan().containFavor(news)) {
                    ListenDataMan.getListenDataMan().removeFavor(news);
                    ((ImageView) view).setImageResource(R.drawable.listenfavor);
                } else {
                    ListenDataMan.getListenDataMan().saveFavor(news);
                    ((ImageView) view).setImageResource(R.drawable.listenfavored);
                }
            }
        });

        // The stored play model picks the icon: the values 0, 1 and 2 each have their own image,
        // and any other value keeps the icon from the layout. PlayModelClickListener handles
        // changes.
        ImageView modelBtn = (ImageView) findViewById(R.id.playModelBtn);
        modelBtn.setOnClickListener(new PlayModelClickListener(this, modelBtn));
        int md = ListenDataMan.getListenDataMan().getPlayModel();
        if (md == 0) {
            modelBtn.setImageResource(R.drawable.play_single_circle);
        } else if (1 == md) {
            modelBtn.setImageResource(R.drawable.liebiao_xunhuan);
        } else if (2 == md) {
            modelBtn.setImageResource(R.drawable.suiji);
        }

        if (ListenDataMan.getListenDataMan().containFavor(news))
            favorBtn.setImageResource(R.drawable.listenfavored);
        else
            favorBtn.setImageResource(R.drawable.listenfavor);

        final ImageView downloadBtn = (ImageView) findViewById(R.id.downloadBtn);
        downloadBtn.setOnClickListener(new DownloadClickListener(this, downloadBtn));

        if (ListenDataMan.getListenDataMan().containDownloadListen(news)) {
            downloadBtn.setImageResource(R.drawable.play_download_gray);
        } else {
            downloadBtn.setImageResource(R.drawable.play_download);
        }
        // Without content, playback, the timer and instance are all skipped, and only an error
        // toast appears.
        if (TextUtils.isEmpty(news.getContent())) {
            ToastUtil.show(ListenerBrowserActivity.this, "下载文章错误!");
        } else {
            // Posting through a Handler runs PlayStartRunnable on the main looper after onCreate
            // returns.
            new Handler().post(new PlayStartRunnable(this));
            timer = new Timer();
            // The timer thread ticks every second from the start. When a player exists, it posts
            // an empty String, which EventBus delivers to onEventMainThread(String) on the main
            // thread; timer.cancel in onDestroy ends the ticks.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(news.getContent())) {
                        ToastUtil.show(ListenerBrowserActivity.this, "下载听力文章错误!");
                    } else if (ListenMgr.mp != null) {
                        EventBus.getDefault().post("");
                    }
                }
            }, 0, 1000);
            RadioMgr.release();
            instance = this;
        }
    }

    /**
     * Speaks the URL in speakRUrl, not the word argument, and only when that URL starts with
     * "http". The method is synchronized on the activity.
     */
    public synchronized void playVoice(String word) {
        if (!TextUtils.isEmpty(speakRUrl) && speakRUrl.startsWith("http")) {
            ToastUtil.show("正在发音");
            WordSpeaker.speak(speakRUrl, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
        }
    }

    /**
     * Fills the word bar from a finished lookup and returns at once on null. When there is no
     * spelling, the spelling text and read button are hidden and speakRUrl keeps its old value.
     * The add/remove button gets a new listener each time, capturing this wordQuery, and its icon
     * follows the word book. A footprint is recorded for every word shown.
     */
    public void showWordQuery(WordQuery wordQuery) {
        if (wordQuery == null)
            return;
        mWordQuery = wordQuery;
        if (!TextUtils.isEmpty(wordQuery.getMean()))
            wordMeanText.setText(wordQuery.getMean());
        if (!TextUtils.isEmpty(wordQuery.getWord()))
            wordText.setText(wordQuery.getWord());

        if (!TextUtils.isEmpty(wordQuery.getSpell())) {
            wordSpellText.setText(wordQuery.getSpell());
            wordSpellText.setVisibility(View.VISIBLE);
            readBtn.setVisibility(View.VISIBLE);
            speakRUrl = wordQuery.getSpeakResourceUrl();
        } else {
            wordSpellText.setVisibility(View.GONE);
            readBtn.setVisibility(View.GONE);
        }

        bgCatchPanel.setVisibility(View.VISIBLE);
        refreshDialogByDelay();
        favorWordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleWordBarStatus(wordText.getText().toString(), wordQuery);
            }
        });
        favorWordBtn.setVisibility(View.VISIBLE);
        refreshWordBarStatus(wordQuery.getWord());
        readBtn.setBackgroundResource(R.drawable.readbtn);
        logFootprint(wordQuery);
    }

    public void logFootprint(WordQuery wordQuery) {
        FootprintManager.getInstance().record(Footprint.createLookupFootprint(wordQuery.getWord(), wordQuery.getMean()));
    }

    /**
     * Waits 50 ms before placing the bar, which gives the layout time to measure the bar's height
     * after it becomes visible.
     */
    public void refreshDialogByDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshDialogPosition();
            }
        }, 50);
    }

    /**
     * Turns the stored fractions into pixels and places the bar by its top margin. x is clamped to
     * between 40 and the screen width minus 100, though the side margins are 30 in both branches.
     * For y: with height 1000, y 0.9 gives 900. With a bar height of 200, 1000-900-200-60 is below
     * zero, so the bar moves above the tap to 900-200-45 = 655. Otherwise it goes 50 pixels below
     * the tap.
     */
    public void refreshDialogPosition() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float screenWidth = dm.widthPixels;
        int webviewHeight = mWebView.getHeight();
        float x = Float.parseFloat(this.x) * mWebView.getWidth();
        float y = Float.parseFloat(this.y) * webviewHeight;
        if (x < 40) {
            x = 40;
        }
        float max = screenWidth - 100;
        if (x > max) {
            x = max;
        }
        int OFFSIDES_Y = 30;
        if (webviewHeight - y - wordCatchBar.getHeight() - 2 * OFFSIDES_Y < 0) {
            y = y - wordCatchBar.getHeight() - 3 / 2f * OFFSIDES_Y;
        } else {
            y = y + 50;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wordCatchBar.getLayoutParams();
        layoutParams.setMargins(x > screenWidth / 2 ? 30 : 30, (int) y, x > screenWidth / 2 ? 30 : 30, 0);
        wordCatchBar.setLayoutParams(layoutParams);
        wordCatchBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the add icon when the word is not in the word book and the delete icon when it is.
     */
    public void refreshWordBarStatus(String word) {
        if (!WordBookManager.getInstance().contains(word)) {
            favorWordBtn.setBackgroundResource(R.drawable.ic_quick_query_add_pressed);
        } else {
            favorWordBtn.setBackgroundResource(R.drawable.ic_quick_query_del_pressed);
        }
    }

    /**
     * The word is keyed by the text in the bar. Adding stores the meaning, spelling and audio URL
     * of the query, with the current article's id, and records a footprint; removing records
     * nothing.
     */
    public void toggleWordBarStatus(String word, WordQuery wordQuery) {
        if (WordBookManager.getInstance().contains(word)) {
            WordBookManager.getInstance().remove(word);
            favorWordBtn.setBackgroundResource(R.drawable.ic_quick_query_add_pressed);
        } else {
            WordBookItem wordBookItem = new WordBookItem();
            wordBookItem.setWord(word);
            wordBookItem.setArticleId(news.getId());
            wordBookItem.setMean(wordQuery.getMean());
            wordBookItem.setSpell(wordQuery.getSpell());
            wordBookItem.setSpeakUrl(wordQuery.getSpeakResourceUrl());
            WordBookManager.getInstance().add(wordBookItem);
            favorWordBtn.setBackgroundResource(R.drawable.ic_quick_query_del_pressed);
            FootprintManager.getInstance().record(Footprint.createAddWordFootprint(wordQuery.getWord(), wordQuery.getMean()));
        }
    }

    /**
     * Starts a lookup: it stores the word and its tap position, shows the panel with a waiting
     * message, and places the bar. The reply is a Map whose "wordResult" entry holds the lookup.
     * If that entry is null, queryingWord is cleared and the waiting text stays. An empty meaning
     * shows a not-found message. Otherwise the reply's data is copied into queryingWord and shown
     * through showWordQuery.
     */
    public void query(WordQuery wordQuery) {
        queryingWord = wordQuery;
        x = wordQuery.getX();
        y = wordQuery.getY();
        bgCatchPanel.setVisibility(View.VISIBLE);
        waitLabel.setVisibility(View.VISIBLE);
        waitLabel.setText("正在查询，请等待...");
        wordMeanText.setText("");
        refreshDialogByDelay();
        SpeakDataMan.getSpeakDataMan().query(wordQuery.getWord(), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String errMsg) {
                waitLabel.setText("服务器错误");
                android.util.Log.e("!!", "query failed!!");
            }

            @Override
            public void onComplete(Object tag, Object result) {
                WordQuery wq = (WordQuery) ((Map) result).get("wordResult");
                if (wq != null) {

                    if (result == null || TextUtils.isEmpty(wq.getMean())) {
                        waitLabel.setText("没有找到该单词释义");
                        return;
                    }
                    waitLabel.setVisibility(View.GONE);
                    queryingWord.setMean(wq.getMean());
                    queryingWord.setSpell(wq.getSpell());
                    queryingWord.setSpeakResourceUrl(wq.getSpeakResourceUrl());
                    wq = queryingWord;
                    showWordQuery(wq);
                    wordMeanText.setText(wq.getMean());
                    String spell = wq.getSpell();
                    String pho_speak_url = wq.getSpeakResourceUrl();
                    if (!TextUtils.isEmpty(pho_speak_url)) {
                        wordSpellText.setText(spell);
                    }
                } else
                    queryingWord = null;
            }
        });
    }

    /**
     * 播放、暂停以及开始的状态切换
     */
    public void pausePlay() {
        ListenMgr.mp.pause();
        playBtn.setImageResource(R.drawable.play);
    }

    public void startPlay() {
        ListenMgr.mp.start();
        playBtn.setImageResource(R.drawable.bofang);
    }

    /**
     * The title changes at once. Once the article is fetched, it becomes news and the stored last
     * article, playback of it starts, and putListenData reloads the page.
     */
    public void changeListen(ListenActicle listenActicle) {
        titleText.setText(listenActicle.getTitle());
        ToastUtil.show("正在加载");

        ListenDataMan.getListenDataMan().listArticle(listenActicle.getId(), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object tag, String errMsg) {
                ToastUtil.show("无法获取听力文件");
            }

            @Override
            public void onComplete(Object tag, Object result) {
                if (result == null) {
                    ToastUtil.show("无法获取听力文件");
                    return;
                }
                news = (ListenActicle) result;
                ListenDataMan.getListenDataMan().saveLastListenActicle(news);
                ListenMgr.startPlay(ListenerBrowserActivity.this, (ListenActicle) result);

                ToastUtil.hide();
                putListenData();
            }
        });
    }

    public void putListenData() {
        // The page announces its lines again once loaded, so the last article's lines go.
        lineStartTimes.clear();
        lineStartTimesIds.clear();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Loading new data fires onPageFinished again, which reinjects the scripts; the
                // page then reports its lines through addLine.
                mWebView.loadData(news.getContent(), "text/html; charset=UTF-8", null);
            }
        }, 100);
    }

    /**
     * Injects two asset scripts into the current page by reading each one whole, sizing the buffer
     * with available(), and sending it as a javascript: URL. Each script has its own try, so a
     * failure shows a toast and the next script is still tried.
     */
    public void loadBasic(WebView mWebView) {
        try {
            InputStream input_s = mWebView.getContext().getAssets().open("scripts/jquery-1.4.4.min.js");
            byte[] buffer_s = new byte[input_s.available()];
            input_s.read(buffer_s);
            input_s.close();
            mWebView.loadUrl("javascript:" + new String(buffer_s, "utf-8"));
        } catch (Exception e) {
            Toast.makeText(mWebView.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        try {
            InputStream input_s = mWebView.getContext().getAssets().open("scripts/initial.js");
            byte[] buffer_s = new byte[input_s.available()];
            input_s.read(buffer_s);
            input_s.close();
            mWebView.loadUrl("javascript:" + new String(buffer_s, "utf-8"));
        } catch (Exception e) {
            Toast.makeText(mWebView.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * loadCatchWord and loadPlay each run loadBasic themselves, so the basic scripts are sent
     * again ahead of each feature script.
     */
    public void loadInitial(WebView mWebView) {
        loadBasic(mWebView);
        loadCatchWord(mWebView);
        loadPlay(mWebView);
    }

    /**
     * Injects play.js after the basic scripts. The String tick handler calls
     * readerController.selectLine on the page.
     */
    public void loadPlay(WebView mWebView) {
        loadBasic(mWebView);
        try {
            InputStream input_s = mWebView.getContext().getAssets().open("scripts/play.js");
            byte[] buffer_s = new byte[input_s.available()];
            input_s.read(buffer_s);
            input_s.close();
            mWebView.loadUrl("javascript:" + new String(buffer_s, "utf-8"));
        } catch (Exception e) {
            Toast.makeText(mWebView.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 监听选择单词的控制
     */
    public void loadCatchWord(WebView mWebView) {

        // Injects catchword.js after the basic scripts. The page reports tapped words through
        // showTranslate and hideTranslate on the bridge.
        loadBasic(mWebView);
        try {
            InputStream input_s = mWebView.getContext().getAssets().open("scripts/catchword.js");
            byte[] buffer_s = new byte[input_s.available()];
            input_s.read(buffer_s);
            input_s.close();
            mWebView.loadUrl("javascript:" + new String(buffer_s, "utf-8"));
        } catch (Exception e) {
            Toast.makeText(mWebView.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // SETTING_PLAY_CLOSE defaults to true; only when it is false is playback paused here and
        // its position saved under "CurrentPosition".
        if (!SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, true)) {
            if (ListenMgr.mp != null) {
                ListenMgr.pausePlay(this);
                SuperDataMan.savePref("CurrentPosition", ListenMgr.mp.getCurrentPosition());
            }
        }
        if (timer != null) {
            timer.cancel();
        }
        instance = null;
        super.onDestroy();
    }

    /**
     * Handles bridge events on the main thread. Type 0 seeks to the parsed time. Type 1 appends a
     * line's start time and id at the same index. Type 2 splits data2 into x and y. For example,
     * "0.3,0.6" gives x "0.3" and y "0.6" and starts a lookup of the text. An empty data2, or one
     * with no comma, does nothing.
     */
    public void onEventMainThread(EventData data) {
        if (data.type == 0) {
            ListenMgr.playToSeconds(ListenerBrowserActivity.this, DateFormatter.parseTime(data.data));
        }
        if (data.type == 1) {
            int playTime = DateFormatter.parseTime(data.data2);
            lineStartTimes.add(playTime);
            lineStartTimesIds.add(data.data);
        }
        if (data.type == 2) {
            // 显示翻译信息
            if (TextUtils.isEmpty(data.data2)) {
                return;
            }
            String[] xyStr = data.data2.split(",");
            if (xyStr.length >= 2) {
                x = xyStr[0];
                y = xyStr[1];
                WordQuery wordQuery = new WordQuery();
                wordQuery.setWord(data.data);
                wordQuery.setX(x);
                wordQuery.setY(y);
                query(wordQuery);
            }
        }
    }

    /**
     * hideTranslate posts the Integer 8; any Integer event on the default bus hides the catch
     * panel.
     */
    public void onEventMainThread(Integer type) {
        bgCatchPanel.setVisibility(View.GONE);
    }

    /**
     * A file that already exists at the mp3 path needs no buffer display, so the secondary
     * progress is left as it is. Otherwise it is requested with the same 400 argument used for the
     * main progress.
     */
    public void refreshCacheProgress() {
        if (FileDownload.isExistFile(news.getMp3path())) {
            return;
        } else {
            int sec = ListenMgr.getPlayCacheProgress(400);
            Log.w("ttttttttt", "==================" + sec);
            playSeekBar.setSecondaryProgress(sec);
        }
    }

    /**
     * Finds the line whose start time is at or before the given position and whose next line
     * starts after it. With starts [0, 5, 12] and ids [a, b, c], position 7 returns b and 20
     * returns c, since the last line has no end. An empty list returns null, and so does a
     * position before the first start.
     */
    public String getPlayLine(int seconds) {
        for (int i = 0; i < lineStartTimes.size() - 1; i++) {
            int st = (int) lineStartTimes.get(i);
            int ed = (int) lineStartTimes.get(i + 1);
            if (seconds >= st && seconds < ed) {
                return (String) lineStartTimesIds.get(i);
            }
        }
        int last = lineStartTimes.size() - 1;
        return last >= 0 && seconds >= (int) lineStartTimes.get(last) ? (String) lineStartTimesIds.get(last) : null;
    }

    /**
     * Runs once per timer tick. Before the page has reported any line, getPlayLine returns null,
     * so no highlight is sent, but the seek bar, time and cache progress still update.
     */
    public void onEventMainThread(String message) {
        String line = getPlayLine(ListenMgr.getPlayPosition());
        if (line != null && lastLineId != line) {
            lastLineId = line;
            mWebView.loadUrl("javascript:readerController.selectLine('" + line + "');");
        }
        playSeekBar.setProgress(ListenMgr.getPlayProgress(400));
        leftTime.setText(ListenMgr.getLeftSeconds());
        refreshCacheProgress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes through the overridden finish, so the finish listener runs. Other keys
        // return false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return false;
    }

    /**
     * Carries one bridge call to the main thread. Type 0: data is the time. Type 1: data is the
     * line id and data2 the start time. Type 2: data is the text and data2 is "x,y".
     */
    class EventData {
        String data;
        String data2;
        int type;
    }

    @SuppressLint("JavascriptInterface")
    class ReadBrowserApi {
        public ReadBrowserApi() {
        }

        @JavascriptInterface
        public void play(String lineId, String time) {
            EventData eventData = new EventData();
            eventData.type = 0;
            eventData.data = time;
            EventBus.getDefault().post(eventData);
        }

        @JavascriptInterface
        public void addLine(String lineId, String startTime) {
            EventData eventData = new EventData();
            eventData.type = 1;
            eventData.data = lineId;
            eventData.data2 = startTime;
            EventBus.getDefault().post(eventData);
        }

        @JavascriptInterface
        public void showTranslate(String text, String x, String y) {
            EventData eventData = new EventData();
            eventData.type = 2;
            eventData.data = text;
            eventData.data2 = x + "," + y;
            EventBus.getDefault().post(eventData);
        }

        @JavascriptInterface
        public void hideTranslate() {
            EventBus.getDefault().post(8);
        }
    }

    /**
     * The sync manager must exist before onResume and onPause call getInstance; onCreate runs this
     * first.
     */
    private void enableCookies() {
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the player held by PlayerHolder whenever the activity leaves the foreground.
        PlayerHolder.getInstance().getPlayer().stop();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void finish() {
        // The listener runs after the activity finishes, and it runs every time finish is called,
        // including from the back key and the previous/next buttons.
        super.finish();
        if (finishListener != null) {
            finishListener.finish(this);
        }
    }

    /**
     * Static, so a single listener is shared by every instance and stays set until it is replaced.
     */
    private static FinishListener finishListener;

    public static void setFinishListener(FinishListener finishListener) {
        ListenerBrowserActivity.finishListener = finishListener;
    }

    public interface FinishListener {
        void finish(Context context);
    }
}
