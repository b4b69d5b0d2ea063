/*
 * Drives the listening screens under Robolectric: each test builds real activities or a fragment,
 * waits for article and category data loaded through ListenDataMan, then taps views and checks the
 * activities and services they start. The helpers share one flow. fetch loads an article by id
 * through an Answer. rows and tapRow reach the xListView. startedActivity and startedService wait
 * for the next recorded start and take it. goOffline and goOnline swap the active network so a
 * screen can be seen showing its cached preference data before server data replaces it.
 */
package com.tormevex.listen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.ApiTest;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenTabActivity;
import com.tormevex.etool.listen.ListenerBrowserActivity;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ListenScreensTest extends ApiTest {
    /**
     * Application from RuntimeEnvironment, used to reach system services and the services that
     * ListenMgr starts.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every media source reports a 60000 ms length and no preparation delay, so any URL or
        // file a screen hands to MediaPlayer has known media info for the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Passes an Answer callback to listArticle, blocks in answer.await() until it is answered, and
     * casts its result; the id picks which server article comes back.
     */
    private static ListenActicle fetch(long id) {
        Answer answer = new Answer();
        ListenDataMan.getListenDataMan().listArticle(id, answer);
        return (ListenActicle) answer.await().result;
    }

    private static ListAdapter rows(Activity activity) {
        // Looked up fresh on each call, so an await that calls rows(...) repeatedly sees the
        // adapter the list holds at that moment.
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.xListView)).getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added;
        // unwrapping gives counts and positions of the data rows alone.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static void tapRow(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.xListView);
        // performItemClick needs a row view, so one is built with getView(position, null, list);
        // position is counted in the adapter the list holds, header rows included, and is also
        // passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static Intent startedActivity(Activity activity, Class<?> cls) {
        // Waits because a click may start the activity only after asynchronous loading;
        // getNextStartedActivity then removes that start, so the next call checks the following
        // one.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Long playerArticle(Activity activity) {
        // The player screen gets its article as the Serializable extra "la"; only the id is
        // returned, which lets tests compare it with Long.valueOf(n).
        return ((ListenActicle) startedActivity(activity, ListenerBrowserActivity.class).getSerializableExtra("la")).getId();
    }

    /** Takes the device off the network until the returned state is given back. */
    private NetworkInfo goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active NetworkInfo, getActiveNetworkInfo returns null, which the screens treat
        // as offline; the earlier object is returned so goOnline can put it back.
        shadowOf(cm).setActiveNetworkInfo(null);
        return online;
    }

    private void goOnline(NetworkInfo online) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(online);
    }

    private Intent startedService() {
        // Same wait-then-take as startedActivity, but for services started on the application,
        // such as the one ListenMgr.startPlay launches.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void homeIndexShowsTheServersCategoriesReloadsAndOpensOne() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListenCategoryFragment fragment = new ListenCategoryFragment();
        // commitNow attaches the fragment synchronously, so its view exists and its load has begun
        // before the await below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        await(() -> fragment.items.size() == 5);
        // onRefresh must turn the spinner on at once; the await then shows it turns off only once
        // the reload has finished.
        fragment.onRefresh();
        assertTrue(fragment.mSwipeLayout.isRefreshing());
        await(() -> !fragment.mSwipeLayout.isRefreshing());
        ListAdapter rows = rows(host);
        assertEquals(5, rows.getCount());
        // The five server items lay out as: row 0 a plain heading, row 1 a pair of cells, row 2 a
        // pair whose right cell is INVISIBLE (not GONE), and row 3 another heading.
        assertEquals("听力入门", ((TextView) rows.getView(0, null, null)).getText().toString());
        View pair = rows.getView(1, null, null);
        assertEquals("慢速英语", ((TextView) pair.findViewById(R.id.rightText)).getText().toString());
        assertEquals(View.INVISIBLE, rows.getView(2, null, null).findViewById(R.id.rightText).getVisibility());
        assertEquals("考试听力", ((TextView) rows.getView(3, null, null)).getText().toString());

        // The left cell of the pair opens its own category, "每日英语", while the right cell shows
        // "慢速英语", so each half carries its own item.
        pair.findViewById(R.id.leftText).performClick();
        assertEquals("每日英语", startedActivity(host, ListenCategoryActivity.class).getStringExtra("name"));

        ListenActicle last = fetch(2);
        ListenDataMan.getListenDataMan().saveLastListenActicle(last);
        ListenMgr.startPlay(app, last);
        // Robolectric records startService without running it; building the service from that
        // intent and calling startCommand runs the playback so ListenMgr reports the play-all
        // state.
        Robolectric.buildService(ListenService.class, startedService()).create().startCommand(0, 1);
        assertTrue(ListenMgr.isPlayAllList());
        // While playing, the index button opens the player on the current article, id 2.
        host.findViewById(R.id.indexRightBtn).performClick();
        assertEquals(Long.valueOf(2), playerArticle(host));
        ListenMgr.stop();
        // After stop, the visualizer still opens article 2, the one saved as the last listened.
        host.findViewById(R.id.visualizerView).performClick();
        assertEquals(Long.valueOf(2), playerArticle(host));
    }

    @Test
    public void tabIndexShowsItsCacheAtOnceThenReplacesItWithTheServers() {
        // Seeds the cached index with one item so the offline screen has something to show.
        SuperDataMan.savePref("listen_index_category_menus", "[{\"category\":\"旧\",\"title\":\"旧项\"}]");
        NetworkInfo online = goOffline();
        ListenTabActivity host = Robolectric.buildActivity(ListenTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter rows = rows(host);
        // One cached item gives 2 rows: a heading and a pair row whose left cell holds the title.
        assertEquals(2, rows.getCount());
        assertEquals("旧项", ((TextView) rows.getView(1, null, null).findViewById(R.id.leftText)).getText().toString());
        goOnline(online);
        ((com.tormevex.etool.listen.ListenCategoryFragment) host.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // rows was captured before the refresh, so this watches the same adapter; 5 rows, not 2 +
        // 5 = 7, shows that the server data replaced the cache instead of being appended.
        await(() -> rows.getCount() == 5);

        host.findViewById(R.id.indexRightBtn).performClick();
        // On the tab screen, with nothing playing, this button leaves the pager on page 0.
        assertEquals(0, ((ViewPager) host.findViewById(R.id.listenPager)).getCurrentItem());
        ListenDataMan.getListenDataMan().saveLastListenActicle(fetch(3));
        host.findViewById(R.id.visualizerView).performClick();
        assertEquals(Long.valueOf(3), playerArticle(host));
    }

    @Test
    public void aCategoryListsItsMenusOffersItsAppAndOpensAMenu() {
        // The category name is the only input; "四级听力" is a category that offers a companion app.
        Intent intent = new Intent(app, ListenCategoryActivity.class).putExtra("name", "四级听力");
        ListenCategoryActivity activity = Robolectric.buildActivity(ListenCategoryActivity.class, intent).setup().get();
        await(() -> rows(activity).getCount() == 1);
        assertEquals("四级真题", ((TextView) rows(activity).getView(0, null, null)).getText().toString());
        View appBtn = activity.findViewById(R.id.downloadAppBtn);
        assertEquals(View.VISIBLE, appBtn.getVisibility());
        appBtn.performClick();
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "cet.apk");
        // The app button downloads cet.apk into the app's external Downloads directory, and the
        // test waits until the file has content.
        await(() -> apk.length() > 0);

        tapRow(activity, 0);
        Intent menu = startedActivity(activity, ListenFileListActivity.class);
        // The menu id reaches the file list as a long extra, 4 here, together with the menu's
        // name.
        assertEquals(4L, menu.getLongExtra("id", 0));
        assertEquals("四级真题", menu.getStringExtra("name"));

        // The same intent with another category name yields a screen whose app button is GONE.
        intent.putExtra("name", "每日英语");
        ListenCategoryActivity other = Robolectric.buildActivity(ListenCategoryActivity.class, intent).setup().get();
        assertEquals(View.GONE, other.findViewById(R.id.downloadAppBtn).getVisibility());
    }

    @Test
    public void aMenuListsItsArticlesPlaysOneAndKeepsItsFavour() {
        // The cache key is "listen_menu_acticles_" followed by the menu id, 1 here, holding one
        // old article with id 9.
        SuperDataMan.savePref("listen_menu_acticles_1", "[{\"id\":9,\"menuId\":1,\"title\":\"旧的\"}]");
        Intent intent = new Intent(app, ListenFileListActivity.class).putExtra("id", 1L).putExtra("name", "每日一句");
        NetworkInfo online = goOffline();
        ListenFileListActivity activity = Robolectric.buildActivity(ListenFileListActivity.class, intent).setup().get();
        // Offline, the screen fills its adapter from the cache alone.
        assertEquals("旧的", activity.mAdapter.getItem(0).getTitle());
        goOnline(online);
        activity.onRefresh();
        // Both checks are needed: the count reaches 3 only with server data, and a first id of 1
        // rules out the cached article with id 9.
        await(() -> activity.mAdapter.getCount() == 3 && activity.mAdapter.getItem(0).getId() == 1);

        tapRow(activity, 0);
        // Tapping an article starts the play service with the article's URL under PLAY_FILE and
        // opens the player on the same article.
        assertEquals("http://audio.example/listen/1.mp3", startedService().getStringExtra(ListenMgr.PLAY_FILE));
        assertEquals(Long.valueOf(1), playerArticle(activity));

        TextView favor = (TextView) activity.findViewById(R.id.favorBtn);
        assertEquals("添加收藏", favor.getText().toString());
        // The favour label toggles on click, and a second screen built from the same intent shows
        // the favoured label, so the state is stored rather than held by the view.
        favor.performClick();
        assertEquals("取消收藏", favor.getText().toString());
        ListenFileListActivity again = Robolectric.buildActivity(ListenFileListActivity.class, intent).setup().get();
        assertEquals("取消收藏", ((TextView) again.findViewById(R.id.favorBtn)).getText().toString());

        again.findViewById(R.id.downloadBtn).performClick();
        assertEquals("每日一句", startedActivity(again, ListenDownloadListActivity.class).getStringExtra("name"));
    }

    @Test
    public void myDownloadsPlayFromTheFileAndMyFavouritesListTheFavoured() throws Exception {
        ListenActicle acticle = fetch(4);
        // The local path comes from the article's mp3 path through FileDownload.getLocalFile;
        // writing any content there makes the file exist as downloaded.
        File local = new File(FileDownload.getLocalFile(acticle.getMp3path()));
        local.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(local)) {
            out.write("audio");
        }
        // Article 4 is registered as downloaded and article 2 as favoured, so each list below
        // should hold exactly one row.
        ListenDataMan.getListenDataMan().saveDownloadListen(acticle);
        ListenDataMan.getListenDataMan().saveFavor(fetch(2));

        Intent intent = new Intent(app, ListenDownloadListActivity.class).putExtra("name", "我的下载");
        Activity downloads = Robolectric.buildActivity(ListenDownloadListActivity.class, intent).setup().get();
        assertEquals("我的下载", ((TextView) downloads.findViewById(R.id.titleText)).getText().toString());
        assertEquals(1, rows(downloads).getCount());
        // text2 of a download row shows its download state.
        assertEquals("已下载", ((TextView) rows(downloads).getView(0, null, null).findViewById(android.R.id.text2)).getText().toString());
        tapRow(downloads, 0);
        assertEquals(Long.valueOf(4), playerArticle(downloads));
        Robolectric.buildService(ListenService.class, startedService()).create().startCommand(0, 1);
        // For a downloaded article, the service gives the player the local file path, not the
        // server URL.
        assertEquals(DataSource.toDataSource(local.getPath()), shadowOf(ListenMgr.mp).getDataSource());

        Activity favors = Robolectric.buildActivity(ListenFavorListActivity.class, new Intent(app, ListenFavorListActivity.class)).setup().get();
        assertEquals(1, rows(favors).getCount());
        // The favourites list holds the ListenActicle itself, so its title identifies article 2.
        assertEquals("Practice Makes Perfect", ((ListenActicle) rows(favors).getItem(0)).getTitle());
    }
}
