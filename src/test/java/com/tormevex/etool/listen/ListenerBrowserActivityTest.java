/*
 * Drives the article player screen under Robolectric with a media player that reports every source
 * as 60 seconds long and ready at once. Each test opens the screen from a bare home activity and
 * runs the playback service it starts. The tests cover each way of opening it, the page scripts,
 * the controls, the word lookup bar and what leaving the screen does, using articles 1 to 3
 * fetched from the replacement server.
 */
package com.tormevex.etool.listen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.ApiTest;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.wordbook.PlayerHolder;
import com.tormevex.etool.wordbook.WordBookManager;
import com.tormevex.listen.FileDownload;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.ListenMgr;

import java.io.File;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ListenerBrowserActivityTest extends ApiTest {
    private Activity home;
    private ActivityController<ListenerBrowserActivity> player;

    @Before
    public void setUp() {
        // MediaInfo(60000, 0) makes every data source 60 000 ms long with no preparation delay,
        // and the seek checks depend on that length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // ListenMgr is reached statically and outlives each test, so playback left from an earlier
        // test is stopped first.
        ListenMgr.stop();
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Only a player that is not yet destroyed is torn down, because a test can destroy its
        // own.
        if (player != null && !player.get().isDestroyed()) {
            player.pause().stop().destroy();
        }
    }

    /**
     * Fetches the article from the replacement server through the listen data manager and casts
     * the recorded result.
     */
    private ListenActicle fetch(long id) {
        Answer answer = new Answer();
        ListenDataMan.getListenDataMan().listArticle(id, answer);
        return (ListenActicle) answer.await().result;
    }

    /**
     * Waits for the next activity home started and consumes it, so a later call sees the one after
     * it.
     */
    private Intent started() {
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens the player the way the given call does, shows it and runs the playback it starts. */
    private ListenerBrowserActivity show(Consumer<Activity> open) {
        open.accept(home);
        // The player is built from the intent the open call produced, and setup carries it to the
        // resumed state.
        player = Robolectric.buildActivity(ListenerBrowserActivity.class, started()).setup();
        // Playback begins only once the service the screen started has been created and run.
        runStartedService();
        return player.get();
    }

    private static int image(View view) {
        // Returns the drawable resource id an image view was created from, for comparing against
        // R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachOpenShowsTheArticleAndPlaysIt() {
        ListenActicle first = fetch(1);
        ListenerBrowserActivity screen = show(c -> ListenerBrowserActivity.open(first, c));
        assertEquals("Good Morning", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        WebView page = screen.findViewById(R.id.webview);
        // The page shows the article's content as loaded data rather than through a URL.
        assertEquals(first.getContent(), shadowOf(page).getLastLoadData().data);
        assertTrue(ListenMgr.isPlaying());
        assertEquals(DataSource.toDataSource(first.getMp3path()), shadowOf(ListenMgr.mp).getDataSource());
        // Opening the screen also records the article as the last one listened to.
        assertEquals(Long.valueOf(1), ListenDataMan.getListenDataMan().getLastListenActicle().getId());

        // The intent for an id may follow a server answer, so started() waits for it; ids 2 and 3
        // are expected to be the server's second and third articles.
        ListenerBrowserActivity.openById(2L, home);
        assertEquals(Long.valueOf(2), ((ListenActicle) started().getSerializableExtra("la")).getId());
        ListenerBrowserActivity.openMsgById(3L, home);
        assertEquals("Time Is Money", ((ListenActicle) started().getSerializableExtra("la")).getTitle());
        ListenerBrowserActivity.openLocal(first, home);
        assertEquals(first.getId(), ((ListenActicle) started().getSerializableExtra("la")).getId());
        // openLocal sets the static isLocal flag, and later tests in the same run can still see
        // it.
        assertTrue(ListenerBrowserActivity.isLocal);
        // openLast reopens the article recorded by the first open, id 1.
        ListenerBrowserActivity.openLast(home);
        assertEquals(Long.valueOf(1), ((ListenActicle) started().getSerializableExtra("la")).getId());
    }

    @Test
    public void openLastWithNothingListenedToSaysSo() {
        // With no last article stored, openLast only shows a toast and starts nothing.
        ListenerBrowserActivity.openLast(home);
        assertEquals("你还没有听过文章呢", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void thePageScriptsAnnounceLinesThatPlayAndFollowPlayback() {
        ListenerBrowserActivity screen = show(c -> ListenerBrowserActivity.open(fetch(1), c));
        WebView page = screen.findViewById(R.id.webview);
        // Finishing the page load makes the screen inject its reader script as a javascript: URL,
        // with no toast.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("readerController"));
        assertNull(ShadowToast.getLatestToast());

        // The object registered as "readBrowserApi" is what the page's script calls.
        ListenerBrowserActivity.ReadBrowserApi api = (ListenerBrowserActivity.ReadBrowserApi) shadowOf(page)
                .getJavascriptInterface("readBrowserApi");
        // Line times read as minutes:seconds.hundredths, so "00:03.50" is 3 s and 50 hundredths,
        // and playing line1 seeks to 3500 ms.
        api.addLine("line0", "00:00.00");
        api.addLine("line1", "00:03.50");
        api.addLine("line2", "00:07.00");
        api.play("line1", "00:03.50");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3500, ListenMgr.getPlayPosition());
        // After a line plays, the screen selects it on the page through a script URL.
        await(() -> "javascript:readerController.selectLine('line1');".equals(shadowOf(page).getLastLoadedUrl()));
        api.play("line2", "00:07.00");
        await(() -> "javascript:readerController.selectLine('line2');".equals(shadowOf(page).getLastLoadedUrl()));
    }

    @Test
    public void theControlsPlayPauseSeekWalkTheMenuAndKeepTheirState() {
        ListenerBrowserActivity screen = show(c -> ListenerBrowserActivity.open(fetch(1), c));
        View playBtn = screen.findViewById(R.id.playBtn);
        // The play button toggles playback and swaps its icon between play and bofang.
        playBtn.performClick();
        assertFalse(ListenMgr.isPlaying());
        assertEquals(R.drawable.play, image(playBtn));
        playBtn.performClick();
        assertTrue(ListenMgr.isPlaying());
        assertEquals(R.drawable.bofang, image(playBtn));

        SeekBar seek = screen.findViewById(R.id.playSeekBar);
        // setProgress alone does not seek; the seek happens when the stop-tracking callback is
        // invoked by hand, and progress 200 is expected to land at 30 000 ms, half of the 60 000
        // ms source.
        seek.setProgress(200);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, ListenMgr.getPlayPosition());

        View mode = screen.findViewById(R.id.playModelBtn);
        int before = ListenDataMan.getListenDataMan().getPlayModel();
        // The play mode cycles through three values, so three clicks return to the starting mode,
        // whose icon is liebiao_xunhuan, and one more click shows suiji.
        mode.performClick();
        assertEquals((before + 1) % 3, ListenDataMan.getListenDataMan().getPlayModel());
        mode.performClick();
        mode.performClick();
        assertEquals(before, ListenDataMan.getListenDataMan().getPlayModel());
        assertEquals(R.drawable.liebiao_xunhuan, image(mode));
        mode.performClick();
        assertEquals(R.drawable.suiji, image(mode));

        View favor = screen.findViewById(R.id.favorBtn);
        // The favor button adds the shown article to the favorites or removes it, and updates its
        // icon to match.
        favor.performClick();
        assertTrue(ListenDataMan.getListenDataMan().containFavor(screen.news));
        assertEquals(R.drawable.listenfavored, image(favor));
        favor.performClick();
        assertFalse(ListenDataMan.getListenDataMan().containFavor(screen.news));

        WebView page = screen.findViewById(R.id.webview);
        View catchSwitch = screen.findViewById(R.id.catchSwitchBtn);
        // Turning the catch switch on tells the page through its listenoptions script and pauses
        // playback; turning it off resumes playback.
        catchSwitch.performClick();
        assertEquals("javascript:window.listenoptions.setCatch(true);", shadowOf(page).getLastLoadedUrl());
        assertFalse(ListenMgr.isPlaying());
        catchSwitch.performClick();
        assertEquals("javascript:window.listenoptions.setCatch(false);", shadowOf(page).getLastLoadedUrl());
        assertTrue(ListenMgr.isPlaying());

        File mp3 = new File(FileDownload.getLocalFile(screen.news.getMp3path()));
        // The download button asks first, and nothing is written until the dialog's positive
        // button is pressed.
        screen.findViewById(R.id.downloadBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mp3.exists());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file counts as fetched once it is over 1000 bytes, and the article is then recorded
        // as downloaded.
        await(() -> mp3.length() > 1000);
        await(() -> ListenDataMan.getListenDataMan().containDownloadListen(screen.news));

        screen.findViewById(R.id.playPrevBtn).performClick();
        // Article 1 has no previous article, so the previous button only shows a toast.
        assertEquals("没有上一篇了", ShadowToast.getTextOfLatestToast());
        // The next button starts the service again, which is run here to switch playback to
        // article 2, whose title the screen then shows.
        screen.findViewById(R.id.playNextBtn).performClick();
        runStartedService();
        assertEquals("2", ListenMgr.curListenId);
        assertTrue(ListenMgr.isPlaying());
        assertEquals("Practice Makes Perfect", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        // Earlier intents are cleared so that started() returns the one openLast makes, now for
        // article 2.
        shadowOf(home).clearNextStartedActivities();
        ListenerBrowserActivity.openLast(home);
        assertEquals(Long.valueOf(2), ((ListenActicle) started().getSerializableExtra("la")).getId());
    }

    @Test
    public void aTappedWordIsLookedUpKeptAndSpoken() {
        ListenerBrowserActivity screen = show(c -> ListenerBrowserActivity.open(fetch(1), c));
        ListenerBrowserActivity.ReadBrowserApi api = (ListenerBrowserActivity.ReadBrowserApi) shadowOf(
                (WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("readBrowserApi");
        TextView waitLabel = screen.findViewById(R.id.waitLabel);
        // The lookup finishes asynchronously, and the wait label goes away once the meaning is
        // shown.
        api.showTranslate("morning", "0.4", "0.2");
        await(() -> waitLabel.getVisibility() == View.GONE);
        assertEquals("morning", ((TextView) screen.findViewById(R.id.word)).getText().toString());
        assertEquals("早晨", ((TextView) screen.findViewById(R.id.wordMeans)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wordCatchBar).getVisibility());

        View favorWord = screen.findViewById(R.id.favorWordBtn);
        // A first click adds the word to the word book and a second click takes it out.
        favorWord.performClick();
        assertTrue(WordBookManager.getInstance().contains("morning"));
        favorWord.performClick();
        assertFalse(WordBookManager.getInstance().contains("morning"));

        // The read button plays the word from the dictionary voice URL through the shared player.
        screen.findViewById(R.id.readBtn).performClick();
        assertEquals(DataSource.toDataSource("http://dict.youdao.com/dictvoice?audio=morning"),
                shadowOf(PlayerHolder.getInstance().getPlayer()).getDataSource());

        // The effect of hideTranslate is checked only after idling the main looper.
        api.hideTranslate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.catchtips_Panel).getVisibility());

        // For a word the dictionary lacks, the wait label shows a not-found message instead.
        api.showTranslate("zzyzx", "0.4", "0.2");
        await(() -> "没有找到该单词释义".equals(waitLabel.getText().toString()));
    }

    @Test
    public void leavingPausesOnlyWhenTheSettingSaysSo() {
        // With the default setting, leaving starts no service and playback continues.
        show(c -> ListenerBrowserActivity.open(fetch(1), c));
        player.pause().stop().destroy();
        assertNull(shadowOf(home.getApplication()).getNextStartedService());
        assertTrue(ListenMgr.isPlaying());

        // With SETTING_PLAY_CLOSE stored as false, leaving starts the service with a pause
        // request, and running it stops playback.
        SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_CLOSE, false);
        show(c -> ListenerBrowserActivity.open(fetch(1), c));
        player.pause().stop().destroy();
        assertEquals(ListenMgr.PLAY_PAUSE, runStartedService().getStringExtra("type"));
        assertFalse(ListenMgr.isPlaying());
    }
}
