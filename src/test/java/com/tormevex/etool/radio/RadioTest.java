/*
 * Drives the radio screens under Robolectric: the station list fragment, the player activity and
 * the tab container. Each test starts from a fresh FragmentActivity host and a released RadioMgr,
 * and every media source is faked as an hour-long clip. The list test seeds the cached index
 * preference and checks that it shows while a refresh runs. It then checks that the fetched list
 * replaces it and is written back. The player test follows one station through play, pause,
 * resume, reopening as the last station, and closing under the play-close setting.
 */
package com.tormevex.etool.radio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.ApiTest;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.SuperDataMan;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RadioTest extends ApiTest {
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Every data source reports a 3600000 ms duration and no preparation delay, so the player
        // can prepare any station URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // RadioMgr keeps static playback state, so it is released before each test. This stops a
        // station playing from one test into the next.
        RadioMgr.release();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The names on the list's rows, headers included. */
    private static List<String> rows(ListView list) {
        List<String> names = new ArrayList<>();
        // Header and footer views are skipped by index. Each remaining item is cast to Radio, so
        // category rows are Radio items too, named after the category.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((Radio) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    private static void click(ListView list, int position) {
        // Builds the row view from the adapter and passes the position as both position and id, so
        // the list's item click listener runs as if the row were tapped.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void stationListShowsTheCacheThenTheServersListAndOpensStations() {
        // One cached station yields two rows, its category "旧" and then the station itself, which
        // is what shows before any network reply.
        SuperDataMan.savePref("radio_index_menus", "[{\"id\":9,\"name\":\"旧台\",\"category\":\"旧\"}]");
        RadioFragment fragment = new RadioFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(R.id.xListView);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_container);
        assertEquals(List.of("旧", "旧台"), rows(list));
        assertTrue(swipe.isRefreshing());

        // More than two rows means the fetched list has replaced the cached one.
        await(() -> rows(list).size() > 2);
        assertFalse(swipe.isRefreshing());
        assertEquals(List.of("英语学习", "英语晨读台", "慢速英语台", "音乐", "英文金曲台", "轻音乐台", "新闻", "双语新闻台"), rows(list));
        // The list has one header view, so adapter position 4 is the fourth row, the "音乐"
        // category, which is drawn as a plain TextView.
        assertEquals("音乐", ((TextView) list.getAdapter().getView(4, null, list)).getText().toString());
        assertTrue(SuperDataMan.getPref("radio_index_menus", "").contains("双语新闻台"));

        // A manual refresh must end with the same eight rows, without appending to the earlier
        // fetch.
        fragment.onRefresh();
        assertTrue(swipe.isRefreshing());
        await(() -> !swipe.isRefreshing());
        assertEquals(8, rows(list).size());

        // Position 1 is the "英语学习" category row, and clicking it starts nothing. Position 3, the
        // "慢速英语台" station, opens the player with the station in the "la" extra.
        click(list, 1);
        assertNull(shadowOf(host).getNextStartedActivity());
        click(list, 3);
        Intent player = shadowOf(host).getNextStartedActivity();
        assertEquals(RadioBrowserActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("慢速英语台", ((Radio) player.getSerializableExtra("la")).getName());
        // Opening a station also records it as the last one, id 2 here.
        assertEquals(Long.valueOf(2), RadioDataMan.getDataMan().getLastRadioActicle().getId());

        // With no active network, the refresh ends at once: the spinner is already off after
        // onRefresh and the list keeps its eight rows.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fragment.onRefresh();
        assertFalse(swipe.isRefreshing());
        assertEquals(8, rows(list).size());
    }

    /** Waits while the clock runs on, a frame each round: the turning image never lets the looper go idle. */
    private static void waitFor(BooleanSupplier done) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    @Test
    public void playerPlaysPausesAndRemembersTheStation() {
        Answer answer = new Answer();
        RadioDataMan.getDataMan().listIndex(answer);
        // The third entry of the fetched index is the station whose title and description are
        // checked below.
        Radio station = (Radio) ((List) answer.await().result).get(2);
        RadioBrowserActivity.open(station, host);
        // With Choreographer paused, frame callbacks run only as the main looper's clock is moved
        // on, which waitFor does in 20 ms steps.
        ShadowChoreographer.setPaused(true);
        ActivityController<RadioBrowserActivity> controller = Robolectric.buildActivity(RadioBrowserActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        RadioBrowserActivity player = controller.get();
        TextView button = (TextView) player.findViewById(R.id.playBtn);
        TextView status = (TextView) player.findViewById(R.id.playStatus);
        View image = player.findViewById(R.id.playImage);
        assertEquals("英文金曲台", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals("经典英文歌曲", ((TextView) player.findViewById(R.id.desc)).getText().toString());
        // Preparing is asynchronous, so the status and button text change only after some frames
        // have passed.
        waitFor(() -> "播放正在进行".contentEquals(status.getText()) && "暂停".contentEquals(button.getText()));
        assertTrue(RadioMgr.isPlaying());
        assertNotNull(image.getAnimation());
        // Starting playback also records a footprint that names the station.
        assertTrue(SuperDataMan.getPref("user_footprints", "").contains("英文金曲台"));

        button.performClick();
        assertFalse(RadioMgr.isPlaying());
        assertEquals("播放", button.getText().toString());
        assertEquals("播放已暂停", status.getText().toString());
        // The turning animation is cleared on a later frame rather than within the click, hence
        // the wait.
        waitFor(() -> image.getAnimation() == null);
        button.performClick();
        assertEquals("暂停", button.getText().toString());
        waitFor(() -> RadioMgr.isPlaying() && image.getAnimation() != null);

        // Under the default play-close setting, destroying the player screen leaves the station
        // playing.
        controller.pause().stop().destroy();
        assertTrue(RadioMgr.isPlaying());
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RadioBrowserActivity.openLast(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // openLast reopens the remembered station, id 3, which is the one just played.
        assertEquals(Long.valueOf(3), ((Radio) intent.getSerializableExtra("la")).getId());
        controller = Robolectric.buildActivity(RadioBrowserActivity.class, intent).setup();
        waitFor(RadioMgr::isPlaying);
        // Once SETTING_PLAY_CLOSE is saved as false, destroying the screen must stop both playback
        // and any preparation in progress.
        SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_CLOSE, false);
        controller.pause().stop().destroy();
        assertFalse(RadioMgr.isPlaying() || RadioMgr.isPreparing());
    }

    @Test
    public void radioTabShowsTheStationListInItsTab() {
        RadioTabFragment tab = new RadioTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Idling lets the tab strip and its child fragment be created and resumed before they are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup strip = (ViewGroup) ((ViewGroup) tab.getView().findViewById(R.id.tabs)).getChildAt(0);
        // One child in the strip means a single tab, holding the station list.
        assertEquals(1, strip.getChildCount());
        Fragment page = tab.getChildFragmentManager().getFragments().get(0);
        assertTrue(page instanceof RadioFragment);
        assertTrue(page.isResumed());
        ListView list = (ListView) page.getView().findViewById(R.id.xListView);
        await(() -> rows(list).size() == 8);

        // Detaching and reattaching the tab must not add fragments to the host, whose manager
        // still holds exactly one.
        host.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(1, host.getSupportFragmentManager().getFragments().size());
    }
}
