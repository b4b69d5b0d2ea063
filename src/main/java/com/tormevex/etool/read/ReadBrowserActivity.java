/*
 * Shows one Article in a WebView and lets the reader look up words in it. The static open methods
 * load the article through ReadArticleManager and hand the launch to ArticleOpenListener. onCreate
 * reads the article from the "news" extra, wraps its HTML with a head and CSS, and wires the
 * WebView, bridge and buttons. Page scripts call JsBridge, whose messages travel over EventBus to
 * onEventMainThread; queryWord then starts a lookup, and showWordResult fills the floating word
 * bar that layoutCatchTips places near the tap. Cookie sync follows pause and resume.
 */
package com.tormevex.etool.read;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.etool.R;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.listen.SpeakDataMan;
import com.tormevex.etool.listen.WordQuery;
import com.tormevex.etool.user.Footprint;
import com.tormevex.etool.user.FootprintManager;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.wordbook.WordBookItem;
import com.tormevex.etool.wordbook.WordBookManager;
import com.tormevex.etool.wordbook.WordSpeaker;

import de.greenrobot.event.EventBus;

import java.io.InputStream;

public class ReadBrowserActivity extends EToolActivity {
	WebView webView;
	JsBridge jsBridge;
	Article news;
	ImageView refreshIcon;
	AnimationDrawable refreshAnimation;
	View catchTipsPanel;
	TextView waitLabel;
	private TextView wordText;
	private TextView wordMeansText;
	private TextView wordSpellText;
	private ImageView readBtn;
	private ImageView favorWordBtn;
	View wordCatchBar;
	private View catchTipsBar;

	private WordQuery currentWord;
	String speakUrl;

	private WordQuery pendingQuery;

	private String queryX = "0";

	private String queryY = "0";

	public static void openNews(Article news, Activity activity) {
		// Null arguments are ignored. The article is reloaded by id rather than opened from the
		// passed object.
		if (news == null || activity == null) {
			return;
		}

		ReadArticleManager nm = ReadArticleManager.getInstance();
		nm.loadArticle(news.getId(), new ArticleOpenListener(activity));
	}

	/**
	 * Opens the article with the id once it is loaded.
	 */
	public static void open(Long id, Activity activity) {
		ReadArticleManager.getInstance().loadArticle(id, new ArticleOpenListener(activity));
	}

	public static void openLastNews(Activity ac) {
		if (ac == null) {
			return;
		}
		ReadArticleManager nm = ReadArticleManager.getInstance();
		Article article = nm.getLastArticle();

		// When there is no last article, a toast is shown instead of opening anything.
		if (article == null) {
			ToastUtil.show("你还没有看过文章呢");
		} else {
			openNews(article, ac);
		}
	}

	public void loadHtml(String html) {
		String repData = "<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n"
				+ "<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0\"/>\n"
				+ "<style type='text/css'> \n" + "<!--\n\n" + buildCss() + "\n-->\n" + " </style>\n" + "</head>\n" + html;
		// The article URL is the base, so relative links and images in the content resolve against
		// it. news must already be set, which onCreate does before calling this.
		webView.loadDataWithBaseURL(news.getUrl(), repData, "text/html", "utf-8", null);
	}

	public String buildCss() {
		// Declares a palatino font face backed by palatino.ttf from the app's assets, and applies
		// it to the body at 18px with a 36px line height.
		return "body {" + "font-family:'palatino';" + "line-height:36px;" + "font-size:18px;" + "padding:12px;" + "}\n" + "@font-face {" + "font-family: 'palatino';"
				+ "font-style: normal;" + "font-weight: normal;" + "src: url('file:///android_asset/palatino.ttf') ;}\n";
	}

	@Override
	public void loginBack(View V) {
		finish();
	}

	public void injectCatchwordJs(WebView wv) {
		try {
			InputStream inputstream = wv.getContext().getAssets().open("scripts/catchword.js");
			// The whole asset is read into a buffer sized by available() and run as a javascript:
			// URL; any failure only shows a toast.
			byte[] buffer = new byte[inputstream.available()];
			inputstream.read(buffer);
			inputstream.close();
			wv.loadUrl("javascript:" + new String(buffer, "utf-8"));
		} catch (Exception e) {
			Toast.makeText(wv.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void injectJqueryJs(WebView wv) {
		try {
			InputStream inputstream = wv.getContext().getAssets().open("scripts/jquery-1.4.4.min.js");
			byte[] buffer = new byte[inputstream.available()];
			inputstream.read(buffer);
			inputstream.close();
			wv.loadUrl("javascript:" + new String(buffer, "utf-8"));
		} catch (Exception e) {
			Toast.makeText(wv.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void injectInitialJs(WebView wv) {
		// jQuery is injected first, so initial.js runs with it already loaded.
		injectJqueryJs(wv);
		try {
			InputStream inputstream = wv.getContext().getAssets().open("scripts/initial.js");
			byte[] buffer = new byte[inputstream.available()];
			inputstream.read(buffer);
			inputstream.close();
			wv.loadUrl("javascript:" + new String(buffer, "utf-8"));
		} catch (Exception e) {
			Toast.makeText(wv.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result is set to OK up front, so the caller sees OK however the activity ends.
		setResult(RESULT_OK);

		try {
			// requestFeature must come before setContentView. A failure here is swallowed, and the
			// page loads without the progress feature.
			getWindow().requestFeature(Window.FEATURE_PROGRESS);
			getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		} catch (Exception e) {
		}
		setContentView(R.layout.read_browser);
		// The "news" extra is required, because the title and loadHtml below dereference it.
		news = (Article) getIntent().getSerializableExtra("news");
		webView = (WebView) findViewById(R.id.webview);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);
		WebSettings settings = webView.getSettings();
		jsBridge = new JsBridge();
		// Exposed to page scripts as readBrowserApi from API 17 on, where only @JavascriptInterface
		// methods are callable; below that, scripts could reach any method by reflection.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(jsBridge, "readBrowserApi");
		}
		settings.setJavaScriptEnabled(true);

		// Registers onEventMainThread(JsMessage) as a handler; onDestroy unregisters it.
		EventBus.getDefault().register(this);

		refreshIcon = (ImageView) findViewById(R.id.refreshDrawable);
		refreshIcon.setBackgroundResource(R.drawable.refreshdrawable);
		refreshAnimation = (AnimationDrawable) refreshIcon.getBackground();
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(news.getTitle());
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(false);

		catchTipsPanel = findViewById(R.id.catchtips_Panel);
		favorWordBtn = (ImageView) findViewById(R.id.favorWordBtn);
		waitLabel = (TextView) findViewById(R.id.waitLabel);
		wordCatchBar = findViewById(R.id.wordCatchBar);
		wordText = (TextView) findViewById(R.id.word);
		wordMeansText = (TextView) findViewById(R.id.wordMeans);
		wordSpellText = (TextView) findViewById(R.id.wordSpell);
		readBtn = (ImageView) findViewById(R.id.readBtn);
		readBtn.setBackgroundResource(R.drawable.readbtn);
		webView.setWebViewClient(new ReadWebViewClient(this));
		webView.setWebChromeClient(new ReadWebChromeClient(this));
		catchTipsPanel.setOnClickListener(new CatchTipsPanelClickListener(this));
		readBtn.setOnClickListener(new ReadButtonClickListener(this));
		wordSpellText.setOnClickListener(new WordSpellClickListener(this));

		ImageView btn = (ImageView) findViewById(R.id.favorBtn);
		btn.setOnClickListener(new FavorButtonClickListener(this, btn));

		if (ReadArticleManager.getInstance().isFavorite(news)) {
			btn.setImageResource(R.drawable.listenfavored);
		} else {
			btn.setImageResource(R.drawable.listenfavor);
		}

		// Loading happens after both clients are set, so this first load goes through
		// ReadWebViewClient and ReadWebChromeClient.
		loadHtml(news.getContent());
		webView.getSettings().setAppCacheEnabled(true);
		startCookieSync();
		refreshAnimation.start();
	}

	public synchronized void speakWord(String url) {
		// The url argument is not read. The word is spoken from speakUrl, which showWordResult
		// stores, and only when that URL begins with http, which also covers https.
		if (!TextUtils.isEmpty(speakUrl)) {
			if (speakUrl.startsWith("http")) {
				ToastUtil.show("正在发音");
				WordSpeaker.speak(speakUrl, new WordSpeakListener(this));
			}
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	// Called from the page's scripts; each call is forwarded as a JsMessage on the event bus.
	@SuppressLint("JavascriptInterface")
	class JsBridge {
		public JsBridge() {
		}

		@JavascriptInterface
		public void postSelectionText(String ref, String text) {
			// Bridge methods run on a WebView thread, not the UI thread; posting to EventBus lets
			// onEventMainThread do the UI work there. This message has no payload, so that handler
			// ignores it.
			JsMessage jm = new JsMessage();
			jm.type = 0;
			jm.word = text;
			EventBus.getDefault().post(jm);
		}

		@JavascriptInterface
		public void postSelectionRange(String text, String pos) {
			// pos becomes the payload, so this message reaches queryWord only if pos contains at
			// least one comma.
			JsMessage jm = new JsMessage();
			jm.type = 1;
			jm.word = text;
			jm.payload = pos;
			EventBus.getDefault().post(jm);
		}

		@JavascriptInterface
		public void postQueryWithPosition(String word, String x, String y) {
			JsMessage jm = new JsMessage();
			jm.type = 2;
			jm.word = word;
			// For x "0.25" and y "0.6", the payload is "0.25,0.6", which onEventMainThread splits
			// back apart.
			jm.payload = x + "," + y;
			EventBus.getDefault().post(jm);
		}

		@JavascriptInterface
		public void postDismiss() {
			// Posts the Integer 8 rather than a JsMessage, so onEventMainThread(JsMessage) does
			// not receive it.
			EventBus.getDefault().post(8);
		}
	}

	class JsMessage {

		/**
		 * Set to 0, 1 or 2 depending on which bridge method built the message; the handler does
		 * not read it.
		 */
		int type;

		String word;

		String payload;
	}

	public void onEventMainThread(JsMessage jm) {
		// A message of any type whose payload has two or more comma-separated parts starts a
		// lookup. Extra parts are ignored, and an empty payload does nothing.
		if (!TextUtils.isEmpty(jm.payload)) {
			String[] strs = jm.payload.split(",");
			if (strs.length >= 2) {
				queryX = strs[0];
				queryY = strs[1];
				WordQuery word = new WordQuery();
				word.setWord(jm.word);
				word.setX(queryX);
				word.setY(queryY);
				queryWord(word);
			}
		}
	}

	public void queryWord(WordQuery word) {
		// X and Y stay strings and must parse as floats in layoutCatchTips, which reads them as
		// fractions of the WebView's width and height.
		pendingQuery = word;
		this.queryX = word.getX();
		this.queryY = word.getY();
		catchTipsPanel.setVisibility(View.VISIBLE);
		waitLabel.setVisibility(View.VISIBLE);
		waitLabel.setText("正在查询，请等待...");
		wordMeansText.setText("");
		positionCatchTipsDelayed();
		SpeakDataMan.getSpeakDataMan().query(word.getWord(), new WordQueryListener(this));
	}

	public void showWordResult(WordQuery word) {
		if (word != null) {
			this.currentWord = word;
			// Each field is written only when its value is non-empty. speakUrl and the speak
			// controls depend on whether a spelling came back.
			if (!TextUtils.isEmpty(word.getMean())) {
				wordMeansText.setText(word.getMean());
			}
			if (!TextUtils.isEmpty(word.getWord())) {
				wordText.setText(word.getWord());
			}
			if (!TextUtils.isEmpty(word.getSpell())) {
				wordSpellText.setText(word.getSpell());
				wordSpellText.setVisibility(View.VISIBLE);
				readBtn.setVisibility(View.VISIBLE);
				speakUrl = word.getSpeakResourceUrl();
			} else {
				wordSpellText.setVisibility(View.GONE);
				readBtn.setVisibility(View.GONE);
			}

			catchTipsPanel.setVisibility(View.VISIBLE);
			positionCatchTipsDelayed();

			// A new listener is bound for each result, so the word-book button acts on this word.
			favorWordBtn.setOnClickListener(new FavorWordClickListener(this, word));
			favorWordBtn.setVisibility(View.VISIBLE);
			updateFavorIcon(word.getWord());
			readBtn.setBackgroundResource(R.drawable.readbtn);
		}
	}

	public void positionCatchTipsDelayed() {
		// The Handler is tied to the calling thread's looper, here the UI thread. The 50 ms delay
		// lets the panel be laid out after its visibility change, so the bar's height is measured
		// when layoutCatchTips reads it.
		new Handler().postDelayed(new CatchTipsLayoutTask(this), 50);
	}

	// Places the word bar below the tapped word, or above it when there is no room below.
	public void layoutCatchTips() {
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float screenWidth = metrics.widthPixels;
		float screenHeight = metrics.heightPixels;

		float offsetY = 50f;
		float marginFix = 10f;

		float wh = webView.getHeight();
		float density = metrics.density;

		float qx = Float.parseFloat(queryX);
		float qy = Float.parseFloat(queryY);

		float x = qx * webView.getWidth();
		float y = wh * qy;

		float left = x;
		float top;
		int rightMax = (int) (screenWidth - 100);

		// Example: with a WebView 1600 px high, qy 0.9 and a 200 px bar, y is 1440 and
		// 1600-1440-200-60 is negative, so top is 1440-200-45 = 1195 and the bar sits above the
		// tap. With qy 0.3, y is 480, the room left is 860, and top is 480+50 = 530.
		if (wh - y - wordCatchBar.getHeight() - 60 < 0) {
			top = y - wordCatchBar.getHeight() - 45;
		} else {
			top = y + offsetY;
		}

		float offsetX = 40f;

		if (left < offsetX) {
			left = offsetX;
		}

		if (left > rightMax) {
			left = rightMax;
		}

		int leftMargin;
		ViewGroup.MarginLayoutParams marginParams = (android.view.ViewGroup.MarginLayoutParams) wordCatchBar.getLayoutParams();
		// The left and right margins are both fixed at 10 + 20 = 30 px; only the top margin
		// depends on the tap.
		leftMargin = (int) marginFix + 20 * 1;
		marginParams.setMargins(leftMargin, (int) top, leftMargin, 0);
		wordCatchBar.setLayoutParams(marginParams);
		wordCatchBar.setVisibility(View.VISIBLE);

	}

	public void updateFavorIcon(String word) {
		WordBookManager wm = WordBookManager.getInstance();

		// The add icon shows when the word is not in the word book, and the delete icon shows when
		// it is.
		if (!wm.contains(word)) {
			favorWordBtn.setBackgroundResource(R.drawable.ic_quick_query_add_pressed);
		} else {
			favorWordBtn.setBackgroundResource(R.drawable.ic_quick_query_del_pressed);
		}
	}

	public void toggleFavor(String word, WordQuery pending) {
		WordBookManager wm = WordBookManager.getInstance();
		if (wm.contains(word)) {
			wm.remove(word);
			favorWordBtn.setBackgroundResource(R.drawable.ic_quick_query_add_pressed);
		} else {
			// A new entry records the current article's id plus the meaning, spelling and speak
			// URL from pending, and also logs a footprint; removal logs no footprint.
			WordBookItem wi = new WordBookItem();
			wi.setWord(word);
			wi.setArticleId(news.getId());
			wi.setMean(pending.getMean());
			wi.setSpell(pending.getSpell());
			wi.setSpeakUrl(pending.getSpeakResourceUrl());
			wm.add(wi);
			favorWordBtn.setBackgroundResource(R.drawable.ic_quick_query_del_pressed);
			FootprintManager.getInstance().record(Footprint.createAddWordFootprint(pending.getWord(), pending.getMean()));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity and is reported as handled. Any other key returns false, so the
		// key is not consumed here.
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			result = false;
			break;
		}

		return result;
	}

	private void startCookieSync() {

		// createInstance must run before getInstance; onPause and onResume rely on this having run
		// in onCreate.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();

	}

	@Override
	protected void onPause() {
		super.onPause();
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void finish() {
		super.finish();
	}

}
