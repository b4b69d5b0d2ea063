/*
 * Drives the launcher activity Tabhome through Robolectric and checks its two-tab pager, the play
 * button, the update offer and the back-key exit against the server answers these tests rely on.
 * Each test builds a fresh Tabhome with start(). setUp fixes how the shadow media player sees any
 * source and stops ListenMgr, whose playback state is static and would otherwise leak from one
 * test into the next. Playback checks go through playAnArticle, which idles the main looper so
 * queued player work has run before isPlaying is read.
 */
package com.tormevex.radio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.ApiTest;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.ListenMgr;
import com.tormevex.radio.dta.AppUpdate;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabhomeTest extends ApiTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every data source reports a 60000 ms duration and a zero preparation delay, so the
        // shadow player has info for the URL in playAnArticle and prepares it at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // ListenMgr is static, so stopping here keeps a track started by an earlier test from
        // making isPlaying true.
        ListenMgr.stop();
    }

    /** Opens the launcher activity of the manifest, as a device does. */
    private Tabhome start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, so the views and any resume-time work exist
        // before the test's first assertion.
        return Robolectric.buildActivity(Tabhome.class, launch).setup().get();
    }

    private static int color(Tabhome home, int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    private void playAnArticle() {
        ListenMgr.play("http://audio.example/listen/1.mp3");
        // Idling runs work queued on the main looper, such as the player's callbacks; without it
        // isPlaying would be read before playback begins.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ListenMgr.isPlaying());
    }

    @Test
    public void showsTheListenIndexAndTheTwoTabs() {
        Tabhome home = start();
        HomeViewPager pager = home.findViewById(R.id.tabhomepager);
        // Page 0 of the pager holds the listen index, reached through the adapter's fragment view.
        ListView index = ((HomePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.xListView);
        // The list fills asynchronously, so the test waits for more than two entries before
        // reading position 2.
        await(() -> index.getAdapter().getCount() > 2);
        assertEquals("每日英语", ((com.tormevex.etool.listen.ListenCategoryItem) index.getAdapter().getItem(2)).getTitle());
        assertEquals("听力", ((TextView) home.findViewById(R.id.index_tab1_text)).getText().toString());
        assertEquals("电台", ((TextView) home.findViewById(R.id.index_tabdiantai_text)).getText().toString());
    }

    @Test
    public void tabClicksAndSwipesSwitchPagesAndRecolourTheTabs() {
        Tabhome home = start();
        int on = home.getResources().getColor(R.color.main_color), off = home.getResources().getColor(R.color.main_color_disabled);
        HomeViewPager pager = home.findViewById(R.id.tabhomepager);
        // Clicking the radio tab moves the pager to page 1 and swaps the colours: main colour for
        // the chosen tab, the disabled colour for the other.
        home.findViewById(R.id.index_tab_diantai).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(on, color(home, R.id.index_tabdiantai_text));
        assertEquals(off, color(home, R.id.index_tab1_text));

        long t = SystemClock.uptimeMillis();
        // The drag runs left to right: down at x=20, seven moves from 60 to 300 in steps of 40 at
        // t+15 to t+75 ms, and up at 300 at t+80, which pulls the pager back from page 1 to page
        // 0.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 200, 0));
        for (int x = 60; x <= 300; x += 40) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + x / 4, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 300, 200, 0));
        // A second of idle time lets the pager finish settling, so the page change has recoloured
        // the tabs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(on, color(home, R.id.index_tab1_text));
        assertEquals(off, color(home, R.id.index_tabdiantai_text));
    }

    @Test
    public void thePlayButtonReopensTheLastArticleAndTurnsWhilePlaying() {
        Tabhome home = start();
        home.findViewById(R.id.playImage).performClick();
        // With no last article saved, the play button starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        Answer answer = new Answer();
        ListenDataMan.getListenDataMan().listArticle(2L, answer);
        // Saving article 2 as the last one listened to gives the pause button something to reopen.
        ListenDataMan.getListenDataMan().saveLastListenActicle((ListenActicle) answer.await().result);
        home.findViewById(R.id.pauseImage).performClick();
        // The player screen starts asynchronously, hence the wait; its "la" extra carries the
        // saved article, id 2.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(ListenerBrowserActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Long.valueOf(2), ((ListenActicle) player.getSerializableExtra("la")).getId());

        playAnArticle();
        // updatePlayAnimation is called by hand after each state change; it sets an animation on
        // playImage while ListenMgr plays and clears it once playback stops.
        home.updatePlayAnimation();
        assertNotNull(home.findViewById(R.id.playImage).getAnimation());
        ListenMgr.stop();
        home.updatePlayAnimation();
        assertNull(home.findViewById(R.id.playImage).getAnimation());
    }

    @Test
    public void leavingThePlayerWhenTheHomeScreenIsGoneOpensItOnce() {
        // Finishing the first home screen leaves no Tabhome for the player to return to.
        start().finish();
        Answer answer = new Answer();
        ListenDataMan.getListenDataMan().listArticle(1L, answer);
        ListenerBrowserActivity player = Robolectric.buildActivity(ListenerBrowserActivity.class,
                new Intent(app, ListenerBrowserActivity.class).putExtra("la", (ListenActicle) answer.await().result)).setup().get();
        player.finish();
        assertEquals(Tabhome.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // The second read being null shows that finishing the player started Tabhome just once.
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void theFirstResumeOffersANewerVersionOnceADay() {
        Tabhome home = start();
        // The first launch shows the update dialog; its positive button downloads the apk named
        // below into the app's external downloads folder, and the wait ends when that file has
        // bytes.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File apk = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "xiaoyou-radio-1.3.0.apk");
        await(() -> apk.length() > 0);

        // After the reset, a second launch on the same day must show no dialog; only the single
        // awaited notification appears.
        ShadowAlertDialog.reset();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        start();
        await(() -> shadowOf(notifications).size() == 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An update with version code 1 is handled without a new dialog or notification, so the
        // count stays at one.
        AppUpdate same = new AppUpdate();
        same.setVerCode(1);
        home.handleUpdate(same);
        assertEquals(1, shadowOf(notifications).size());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backTwiceLeavesAndStopsPlaybackUnlessItPlaysInTheBackground() {
        Tabhome home = start();
        playAnArticle();
        // Volume keys leave playback alone.
        home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertTrue(ListenMgr.isPlaying());
        // The first back press returns false, shows the exit toast and keeps the activity; the
        // second finishes it and stops playback.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(home.isFinishing());
        assertFalse(ListenMgr.isPlaying());

        // With background play saved as on, the same double back press finishes the screen but
        // playback keeps going.
        SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_BACKGROUND, true);
        Tabhome again = start();
        playAnArticle();
        again.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        again.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(again.isFinishing());
        assertTrue(ListenMgr.isPlaying());
    }
}
