/*
 * Exercises ListenSettingDialog, the popup a listening screen opens for an article, on a bare
 * Activity host. The test class is itself the dialog's listener: it records the Chinese and
 * screen-light switch values and counts font-size calls, so tests can check what the dialog
 * reported. show dismisses any earlier popup, fetches an article by id and opens a new popup,
 * which is how tests check that settings persist across popups. view, text and opened reach into
 * the popup content. The last test opens the question and follow-read screens directly.
 */
package com.tormevex.listen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tormevex.ApiTest;
import com.tormevex.etool.comment.CommentActivity;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.wordbook.WordbookActivity;
import com.tormevex.listen.question.QuestionDetailActivity;
import com.tormevex.radio.FeedBackActivity;
import com.tormevex.readfollow.FollowReadBrowserActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Creates and shows the popup for an article, as a screen would, and uses its buttons. */
@RunWith(RobolectricTestRunner.class)
public class ListenSettingDialogTest extends ApiTest implements ListenSettingDialog.ListenSettingListener {
    private Activity host;
    private ListenSettingDialog dialog;
    /**
     * Boxed so that null means the listener was never called; the tests compare them with
     * Boolean.FALSE and Boolean.TRUE.
     */
    private Boolean chinese, light;
    /**
     * Counts setFontSize calls, one per font-size button click.
     */
    private int fontSizeCalls;

    @Before
    public void setUp() {
        // Each source lasts one hour (3600000 ms), longer than the 10-minute timer, so playback is
        // still running when the timer fires rather than having ended.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // ListenMgr is static, so any playback left by an earlier test is stopped first.
        ListenMgr.stop();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        if (dialog != null) {
            // Dismisses the popup so its window does not carry into the next test.
            dialog.popupWindow.dismiss();
        }
        // These static flags are set false by the button test; they are restored to true so other
        // tests see the screens enabled.
        ListenConfig.supportListenComment = true;
        ListenConfig.supportListenFollow = true;
    }

    public void setChineseSwitch(boolean b) {
        chinese = b;
    }

    public void setScreenLight(boolean b) {
        light = b;
    }

    /**
     * The dialog may call this, but no test checks it, so nothing is recorded.
     */
    public void setCatch(boolean b) {
    }

    public void setFontSize() {
        fontSizeCalls++;
    }

    private static ListenActicle fetch(long id) {
        Answer answer = new Answer();
        ListenDataMan.getListenDataMan().listArticle(id, answer);
        return (ListenActicle) answer.await().result;
    }

    private ListenActicle show(long id) {
        // Dismissing first keeps only one popup showing, so view(...) always reads the current
        // one.
        if (dialog != null) {
            dialog.popupWindow.dismiss();
        }
        ListenActicle acticle = fetch(id);
        dialog = new ListenSettingDialog(host, acticle);
        dialog.setListener(this);
        // The popup is anchored to the host's decor view, as a screen would show it.
        dialog.showShare(host.getWindow().getDecorView(), 0, 0, 0);
        return acticle;
    }

    private View view(int id) {
        return dialog.popupWindow.getContentView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Intent opened(int button, Class<?> screen) {
        view(button).performClick();
        // Not awaited: the click must start the screen synchronously. Taking the start from the
        // queue lets consecutive calls each check their own button.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a connected NetworkInfo of the given type, TYPE_WIFI or TYPE_MOBILE, and makes it
        // the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void favourFontSizeSpeedAndSwitchesAreSetAndKept() {
        ListenActicle acticle = show(1);
        // The first click stores the favour and swaps the label and icon; the second click undoes
        // both.
        view(R.id.favorBtn).performClick();
        assertTrue(ListenDataMan.getListenDataMan().containFavor(acticle));
        assertEquals("已收藏", text(R.id.favorText));
        // getCreatedFromResId shows which drawable resource the icon was set from.
        assertEquals(R.drawable.listenfavored, shadowOf(((ImageView) view(R.id.favorIcon)).getDrawable()).getCreatedFromResId());
        view(R.id.favorBtn).performClick();
        assertFalse(ListenDataMan.getListenDataMan().containFavor(acticle));
        assertEquals("收藏", text(R.id.favorText));

        view(R.id.fontSizeBtn).performClick();
        assertTrue(dialog.wordSizePopupWindow.isShowing());
        View sizes = dialog.wordSizePopupWindow.getContentView();
        // Medium is checked when the popup opens, matching the default size.
        assertTrue(((ToggleButton) sizes.findViewById(R.id.TB_meduim)).isChecked());
        ToggleButton big = (ToggleButton) sizes.findViewById(R.id.TB_big);
        big.performClick();
        assertTrue(big.isChecked());
        // Big stores size 2 and bigger stores 3; each click calls setFontSize once, hence 2 calls.
        assertEquals(2, SystemDataMan.getSystemDataMan().getBookFontSize());
        sizes.findViewById(R.id.TB_bigger).performClick();
        assertEquals(3, SystemDataMan.getSystemDataMan().getBookFontSize());
        assertEquals(2, fontSizeCalls);

        assertEquals("语速调整(1.0x)", text(R.id.speedText));
        view(R.id.velocityBtn).performClick();
        // Item 5 of the speed list is 1.5x. The label changes at once, while the stored speed is
        // awaited.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("语速调整(1.5x)", text(R.id.speedText));
        await(() -> ListenDataMan.getListenDataMan().getPlaySpeed() == 1.5f);

        // Each switch is flipped once: Chinese goes from on to off and screen light from off to
        // on, and the listener sees both new values.
        view(R.id.chineseSwitch).performClick();
        view(R.id.screenLightSwitch).performClick();
        assertFalse(ListenDataMan.getListenDataMan().isChineseSwitch());
        assertTrue(ListenDataMan.getListenDataMan().isScreenLight());
        assertEquals(Boolean.FALSE, chinese);
        assertEquals(Boolean.TRUE, light);
        // A new popup for the same article reads the stored switches and speed back.
        show(1);
        assertFalse(((ToggleButton) view(R.id.chineseSwitch)).isChecked());
        assertTrue(((ToggleButton) view(R.id.screenLightSwitch)).isChecked());
        assertEquals("语速调整(1.5x)", text(R.id.speedText));
    }

    @Test
    public void theTimerShowsTheTimeLeftAndPausesPlaybackWhenItComes() {
        // startPlay only records a service start; the recorded start is run so playback is
        // actually under way.
        ListenMgr.startPlay(RuntimeEnvironment.getApplication(), show(1));
        runStartedService();
        assertTrue(ListenMgr.isPlaying());
        assertEquals("定时关闭", text(R.id.timerText));

        view(R.id.timerBtn).performClick();
        // Item 1 of the timer list sets ten minutes, shown as the countdown 10:00.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        await(() -> text(R.id.timerText).equals("10:00"));
        // idleFor advances the main looper's clock, so 10:00 minus 4 minutes leaves 06:00 with
        // playback still going.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        await(() -> text(R.id.timerText).equals("06:00"));
        assertTrue(ListenMgr.isPlaying());
        // Six more minutes reach zero. The timer then pauses playback through a service start,
        // which has to be run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        runStartedService();
        assertFalse(ListenMgr.isPlaying());
        await(() -> text(R.id.timerText).equals("定时关闭"));
        // A new dialog after expiry has a null timer field, so the countdown state is cleared once
        // it fires.
        assertNull(new ListenSettingDialog(host, fetch(1)).timer);
    }

    @Test
    public void downloadStartsOnWifiAsksFirstOnMobileDataAndNeedsANetwork() {
        setNetwork(ConnectivityManager.TYPE_WIFI);
        ListenActicle wifi = show(5);
        // On Wi-Fi the download is recorded and begins without asking, and the file appears once
        // it finishes.
        view(R.id.downloadBtn).performClick();
        assertTrue(ListenDataMan.getListenDataMan().containDownloadListen(wifi));
        await(() -> FileDownload.isExistFile(wifi.getMp3path()));
        show(5);
        assertEquals("已下载", text(R.id.downloadText));
        // Once the file exists, the label reads as downloaded and a further click only shows a
        // toast.
        view(R.id.downloadBtn).performClick();
        assertEquals("已下载，无须重新下载", ShadowToast.getTextOfLatestToast());

        setNetwork(ConnectivityManager.TYPE_MOBILE);
        ListenActicle mobile = show(6);
        // On mobile data the article is recorded for download before any prompt, then a dialog
        // asks to allow mobile downloads.
        view(R.id.downloadBtn).performClick();
        assertTrue(ListenDataMan.getListenDataMan().containDownloadListen(mobile));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定打开2G/3G/4G网络下载开关吗？", shadowOf(ask).getTitle().toString());
        // Confirming stores SETTING_2G as true; only after that does the file arrive.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SuperDataMan.getPref(SuperDataMan.SETTING_2G, false));
        await(() -> FileDownload.isExistFile(mobile.getMp3path()));

        ListenActicle offline = show(2);
        // With no active network, the click shows a connection-failure toast, yet the article is
        // still recorded in the download list.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        view(R.id.downloadBtn).performClick();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        assertTrue(ListenDataMan.getListenDataMan().containDownloadListen(offline));
    }

    @Test
    public void theButtonsOpenTheirScreensAndTheConfigHidesSome() {
        show(1);
        opened(R.id.commentBtn, CommentActivity.class);
        opened(R.id.wordBookBtn, WordbookActivity.class);
        // The question and follow-read screens get the article id as the String "1", not as a
        // long.
        assertEquals("1", opened(R.id.questionBtn, QuestionDetailActivity.class).getStringExtra("id"));
        assertEquals("1", opened(R.id.followReadBtn, FollowReadBrowserActivity.class).getStringExtra("id"));
        Intent feed = opened(R.id.feedBtn, FeedBackActivity.class);
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class, feed).setup().get();
        // The feedback screen opens with the article title wrapped in 《》 already in its text box.
        assertEquals("《Good Morning》", ((EditText) feedBack.findViewById(com.tormevex.radio.R.id.feedContent)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.commentBtn).getVisibility());

        show(2);
        // Article 2 hides follow-read even with the config flag on, so the article itself can
        // disable it.
        assertEquals(View.GONE, view(R.id.followReadBtn).getVisibility());
        ListenConfig.supportListenComment = false;
        ListenConfig.supportListenFollow = false;
        // With both flags off, article 1 also hides the comment and follow-read buttons.
        show(1);
        assertEquals(View.GONE, view(R.id.followReadBtn).getVisibility());
        assertEquals(View.GONE, view(R.id.commentBtn).getVisibility());
    }

    @Test
    public void theQuestionAndFollowReadScreensShowTheArticlesMaterial() {
        Intent intent = new Intent(host, QuestionDetailActivity.class).putExtra("id", "1").putExtra("title", "Good Morning");
        QuestionDetailActivity questions = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
        await(() -> rows(questions).getCount() == 2);
        // A question row's toString joins the question and its options with newlines, and tapping
        // the row shows its answer in a toast.
        assertEquals("What does the speaker say first?\nA. Good night\nB. Good morning\nC. Goodbye",
                rows(questions).getItem(0).toString());
        tapRow(questions, 0);
        assertEquals("答案：B", ShadowToast.getTextOfLatestToast());

        intent = new Intent(host, FollowReadBrowserActivity.class).putExtra("id", "1");
        FollowReadBrowserActivity follow = Robolectric.buildActivity(FollowReadBrowserActivity.class, intent).setup().get();
        await(() -> rows(follow).getCount() == 2);
        assertEquals("Good Morning", ((TextView) follow.findViewById(R.id.titleText)).getText().toString());
        assertEquals("Every day is a new beginning.", rows(follow).getItem(1));
        tapRow(follow, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The follow-read player is a private field, read through ReflectionHelpers.
        MediaPlayer player = ReflectionHelpers.getField(follow, "player");
        assertEquals(DataSource.toDataSource("http://audio.example/follow/1.mp3"), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        // Tapping sentence row 1 plays the follow-read audio from 3500 ms.
        assertEquals(3500, player.getCurrentPosition());
    }

    private static ListAdapter rows(Activity activity) {
        // Returns the adapter as the list holds it, without unwrapping headers.
        return ((ListView) activity.findViewById(R.id.xListView)).getAdapter();
    }

    private static void tapRow(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.xListView);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
