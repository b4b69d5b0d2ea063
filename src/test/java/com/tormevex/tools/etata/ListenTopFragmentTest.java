/*
 * Checks ListenTopFragment: a grid of topics and a list of articles with a header at position 0.
 * Both are filled first from the listen_top preference cache and then from the server, with the
 * swipe indicator spinning meanwhile, and are reloaded by a pull. The second test clicks each kind
 * of row and a grid cell, and checks which screen starts and with what extras. The helpers read
 * titles from freshly built views, compare row layouts and consume the intents started by the
 * host.
 */
package com.tormevex.tools.etata;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormevex.ApiTest;
import com.tormevex.baike.BaikeDetailActivity;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebook.BookDetailActivity;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.radio.Radio;
import com.tormevex.etool.radio.RadioBrowserActivity;
import com.tormevex.etool.read.ReadBrowserActivity;
import com.tormevex.listen.ListenCategoryActivity;
import com.tormevex.listen.ListenFileListActivity;
import com.tormevex.radio.R;
import com.tormevex.readfollow.FollowReadBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenTopFragmentTest extends ApiTest {
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Each test gets a new bare host for the fragment.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private <T extends Fragment> T show(T fragment) {
        // commitNow runs the transaction synchronously, so getView() works as soon as show
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The titles the views show: the grid's cells, or the list's rows after its header. */
    private static List<String> texts(android.widget.AbsListView view, int from) {
        List<String> texts = new ArrayList<>();
        for (int i = from; i < view.getAdapter().getCount(); i++) {
            // Each title comes from a newly built view for its position, not from the list's
            // children, so positions scrolled out of sight are read too.
            texts.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.title)).getText().toString());
        }
        return texts;
    }

    /** Which of the row layouts the view is: a label, an image row or an article row. */
    private static String layout(View row) {
        // The class name plus whether a subtitle view exists tells the row kinds apart; for
        // example, a row with a subtitle gives a different string than the same class without one.
        return row.getClass().getSimpleName() + (row.findViewById(com.tormevex.user.R.id.subtitle) != null);
    }

    private Intent started(Class<?> cls) {
        // Started intents are consumed, so each call checks the next activity started after the
        // previous one.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void click(android.widget.AbsListView view, int position) {
        // The position doubles as the row id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    /** Builds the detail screen of the intent and waits till its text begins with the given one. */
    private static void shows(Intent intent, Class<? extends BookDetailActivity> cls, String begin) {
        // The detail screen's content frame holds a ViewGroup whose first child is the text the
        // wait checks.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(cls, intent).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        await(() -> ((TextView) scroll.getChildAt(0)).getText().toString().startsWith(begin));
    }

    @Test
    public void showsTheCacheAtOnceThenTheServersPageAndReloadsOnPull() {
        // The cached page, one topic and one hot article, is shown before the server answers.
        SuperDataMan.savePref("listen_top", "{\"data\":{\"tops\":[{\"id\":1,\"title\":\"旧栏目\"}],"
                + "\"hots\":[{\"id\":7,\"title\":\"旧文章\",\"type\":\"read\"}]}}");
        ListenTopFragment top = show(new ListenTopFragment());
        GridView grid = (GridView) top.getView().findViewById(R.id.topicList);
        ListView list = (ListView) top.getView().findViewById(R.id.xListView);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) top.getView().findViewById(R.id.swipe_container);
        assertEquals(List.of("旧栏目"), texts(grid, 0));
        assertEquals(List.of("旧文章"), texts(list, 1));
        // The server request runs meanwhile, as the refresh indicator shows.
        assertTrue(swipe.isRefreshing());

        await(() -> !swipe.isRefreshing());
        // The server's page replaces the cache with four topics and fifteen rows after the header,
        // and is written back into the listen_top preference.
        assertEquals(List.of("每日英语", "慢速英语", "英文歌曲", "四级听力"), texts(grid, 0));
        List<String> rows = List.of("我的听力", "Good Morning", "Practice Makes Perfect", "我的阅读", "Why Is the Sky Blue?",
                "我的图书", "The Little Prince", "我的百科", "How Bees Dance", "The Great Wall", "我的电台", "英文金曲台",
                "编辑推荐", "睡前故事", "慢速新闻");
        assertEquals(rows, texts(list, 1));
        // Row index k sits at position k+1, so position 9 is "How Bees Dance" and position 10 is
        // "The Great Wall"; the first has no subtitle view, and the second shows the category
        // baike.
        View video = list.getAdapter().getView(9, null, list), text = list.getAdapter().getView(10, null, list);
        assertNull(video.findViewById(com.tormevex.user.R.id.subtitle));
        assertEquals("baike", ((TextView) text.findViewById(com.tormevex.user.R.id.category)).getText().toString());
        assertTrue(SuperDataMan.getPref("listen_top", "").contains("英文金曲台"));

        top.onRefresh();
        assertTrue(swipe.isRefreshing());
        await(() -> !swipe.isRefreshing());
        assertEquals(rows, texts(list, 1));

        // After scrolling to position 9 and back to 0, every visible row past the header must have
        // the same layout as a fresh view for its position, so recycled views are never reused for
        // the wrong row kind.
        for (int first : new int[] {9, 0}) {
            list.setSelection(first);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                int position = list.getFirstVisiblePosition() + i;
                if (position > 0) {
                    assertEquals(layout(list.getAdapter().getView(position, null, list)), layout(list.getChildAt(i)));
                }
            }
        }

        List<TataActicle> six = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            six.add(new Gson().fromJson("{id:" + i + ",title:'栏目" + i + "'}", TataActicle.class));
        }
        // Six topics fill six grid cells; six hot items give seven list entries once the header is
        // counted.
        top.refreshPullData(six, List.of());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, grid.getChildCount());
        top.refreshPullData(null, six);
        assertEquals(7, list.getAdapter().getCount());
    }

    @Test
    public void eachKindOfItemOpensItsScreenAndACellItsCategory() {
        ListenTopFragment top = show(new ListenTopFragment());
        ListView list = (ListView) top.getView().findViewById(R.id.xListView);
        // Sixteen entries are the header plus the fifteen server rows, so position k holds rows
        // index k-1.
        await(() -> list.getAdapter().getCount() == 16);
        // Position 2 is "Good Morning", 3 "Practice Makes Perfect", 5 the sky article, 7 the book,
        // 9 the bee entry, 12 the radio, 14 the collection and 15 the last menu; each opens the
        // screen checked beside it.
        click(list, 2);
        assertEquals("1", started(FollowReadBrowserActivity.class).getStringExtra("id"));
        click(list, 3);
        started(ListenerBrowserActivity.class);
        click(list, 5);
        started(ReadBrowserActivity.class);
        click(list, 7);
        shows(started(BookDetailActivity.class), BookDetailActivity.class, "The Little Prince\n\nOnce when I was six");
        click(list, 9);
        shows(started(BaikeDetailActivity.class), BaikeDetailActivity.class, "How Bees Dance\n\nA bee dances");
        click(list, 12);
        assertEquals("英文金曲台", ((Radio) started(RadioBrowserActivity.class).getSerializableExtra("la")).getName());
        click(list, 14);
        assertEquals("睡前故事", ((TataActicle) started(NewTataCollectionDetailActivity.class).getSerializableExtra("collection")).getTitle());
        click(list, 15);
        assertEquals("慢速新闻", started(ListenFileListActivity.class).getStringExtra("name"));

        // Grid cell 1 is the second server topic, opened as a category by its name.
        click((GridView) top.getView().findViewById(R.id.topicList), 1);
        assertEquals("慢速英语", started(ListenCategoryActivity.class).getStringExtra("name"));

        // A section label at position 1, a radio target given only as a name and a video target
        // start nothing, which the final null check shows.
        click(list, 1);
        top.openTarget(new Gson().fromJson("{id:3,type:'radio',target:'英文金曲台'}", TataActicle.class));
        top.openTarget(new Gson().fromJson("{id:3,type:'video',target:{id:3}}", TataActicle.class));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
