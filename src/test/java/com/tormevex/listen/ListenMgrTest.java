/*
 * Drives listening playback through ListenMgr, the ListenService it starts, and ListenDataMan,
 * which keeps favourites, downloads, the play mode and the last article. Each test resets the
 * manager's static play state, fetches articles, and inspects the service intents and the shadow
 * media player. The tests cover streaming with progress and seeking, moving on by play mode when a
 * track completes, playing a downloaded file offline, and the download rules for each connection
 * type.
 */
package com.tormevex.listen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.tormevex.ApiTest;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.listen.ListenerBrowserActivity;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ListenMgrTest extends ApiTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every source reports a 60000 ms duration and no preparation delay, and the progress and
        // time-left figures below follow from that.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // ListenMgr keeps its playback and play source in static fields, so both are cleared
        // before each test.
        ListenMgr.stop();
        ListenMgr.audioPlaySource.setListenActicle(null);
        ListenMgr.audioPlaySource.setListenActicles(null);
    }

    private ListenActicle fetchArticle(long id) {
        Answer answer = new Answer();
        ListenDataMan.getListenDataMan().listArticle(id, answer);
        // Blocks until the article with this id has been fetched and returns it.
        return (ListenActicle) answer.await().result;
    }

    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Fakes a connected active network of the given type, such as wifi or mobile.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void startPlayFetchesTheMenuAndPlaysThroughTheService() {
        ListenActicle first = fetchArticle(1);
        ListenMgr.startPlay(app, first);
        // runStartedService returns the intent that started the service, whose PLAY_FILE extra
        // must be the article's mp3 path.
        Intent started = runStartedService();
        assertEquals(first.getMp3path(), started.getStringExtra(ListenMgr.PLAY_FILE));
        // Starting play also loads the article's menu, three articles here, as the play list.
        assertEquals(3, ListenMgr.getListenActicles().size());
        assertEquals("1", ListenMgr.curListenId);
        assertTrue(ListenMgr.isPlaying());
        assertEquals(DataSource.toDataSource(first.getMp3path()), shadowOf(ListenMgr.mp).getDataSource());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // After 15 s of a 60 s clip, progress on a scale of 400 is 15000 * 400 / 60000 = 100, and
        // 45 s are left.
        assertEquals(100, ListenMgr.getPlayProgress(400));
        assertEquals("00:45", ListenMgr.getLeftSeconds());
        // Seeking to 200 of 400 lands halfway through 60000 ms, at 30000.
        ListenMgr.playTo(app, 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, ListenMgr.getPlayPosition());
        // The speed set here is read back from the data manager at the end of the test.
        ListenMgr.setSpeed(1.5f);

        ListenMgr.pausePlay(app);
        runStartedService();
        assertFalse(ListenMgr.isPlaying());
        // While paused, progress on the same scale reads 0.
        assertEquals(0, ListenMgr.getPlayProgress(400));
        assertEquals("01:05", ListenMgr.getLeftSeconds());

        // Playback is resumed directly on the manager, so stopPlay has something to stop and must
        // stop the service.
        ListenMgr.start();
        ListenMgr.stopPlay(app);
        assertTrue(shadowOf(app).getNextStoppedService() != null);
        // Running the service through create and destroy leaves nothing playing.
        Robolectric.buildService(ListenService.class).create().destroy();
        assertFalse(ListenMgr.isPlaying());
        // The 1.5 speed reaches the data manager later, so the test waits for it.
        await(() -> ListenDataMan.getListenDataMan().getPlaySpeed() == 1.5f);
    }

    @Test
    public void theNextArticleOfThePlayModelStartsWhenOneEnds() {
        ListenMgr.startPlay(app, fetchArticle(2));
        runStartedService();
        // Completing the track makes the play mode pick the next article, id 3. That article is
        // played through the service and also saved as the last one listened to.
        shadowOf(ListenMgr.mp).invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = runStartedService();
        assertEquals("http://audio.example/listen/3.mp3", next.getStringExtra(ListenMgr.PLAY_FILE));
        assertEquals(Long.valueOf(3), ListenMgr.getListenActicle().getId());
        assertEquals(Long.valueOf(3), ListenDataMan.getListenDataMan().getLastListenActicle().getId());

        // In single-loop mode, completion plays the same article, id 3, again.
        ListenDataMan.getListenDataMan().saveListenModel(ListenPlayModel.SINGLE_LOOP);
        shadowOf(ListenMgr.mp).invokeCompletionListener();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://audio.example/listen/3.mp3", runStartedService().getStringExtra(ListenMgr.PLAY_FILE));
    }

    @Test
    public void aDownloadedArticlePlaysFromItsFileOffline() throws Exception {
        ListenActicle acticle = fetchArticle(4);
        // A file is written at the local path used for this mp3, and the article is marked as
        // downloaded.
        File local = new File(FileDownload.getLocalFile(acticle.getMp3path()));
        local.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(local)) {
            out.write("audio");
        }
        ListenDataMan.getListenDataMan().saveDownloadListen(acticle);
        // With no active network, playback must come from the local file.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ListenMgr.startPlay(app, acticle);
        runStartedService();
        assertTrue(ListenerBrowserActivity.isLocal);
        assertEquals(DataSource.toDataSource(local.getPath()), shadowOf(ListenMgr.mp).getDataSource());
        assertTrue(ListenMgr.isPlaying());
        // The local article becomes the first entry of the play list.
        assertEquals(acticle.getId(), ListenMgr.getListenActicles().get(0).getId());
    }

    @Test
    public void checkCacheDownloadsOnWifiOrWhenMobileIsAllowed() {
        ListenActicle acticle = fetchArticle(5);
        File local = new File(FileDownload.getLocalFile(acticle.getMp3path()));
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        // On mobile data, before SETTING_2G is enabled, checkCache does not mark the article as
        // downloaded.
        ListenMgr.checkCache(app, acticle);
        assertFalse(ListenDataMan.getListenDataMan().containDownloadListen(acticle));

        SuperDataMan.savePref(SuperDataMan.SETTING_2G, true);
        // SETTING_2G alone is enough for downloadAllowed. It is then turned off again, so wifi by
        // itself is what allows the download below.
        assertTrue(DownloadMgr.downloadAllowed(app));
        setNetwork(ConnectivityManager.TYPE_WIFI);
        SuperDataMan.savePref(SuperDataMan.SETTING_2G, false);
        ListenMgr.checkCache(app, acticle);
        assertTrue(ListenDataMan.getListenDataMan().containDownloadListen(acticle));
        // The file is written in the background, so the test waits for it and then checks that it
        // holds more than 1000 bytes.
        await(local::exists);
        assertTrue(local.length() > 1000);
        assertTrue(FileDownload.isExistFile(acticle.getMp3path()));
    }

    @Test
    public void dataManKeepsTheSettingsAndWalksTheList() {
        ListenDataMan man = ListenDataMan.getListenDataMan();
        ListenActicle one = acticle(1L), two = acticle(2L), three = acticle(3L);
        man.saveFavor(two);
        man.toggleFavor(three);
        // Toggling twice leaves the article out of the favourites.
        man.toggleFavor(three);
        man.saveDownloadListen(one);
        man.saveLastListenActicle(two);
        // changePlayModelAndTip moves to the next mode and returns it: RANDOM on this call, then
        // SINGLE_LOOP on the next.
        assertEquals(ListenPlayModel.RANDOM, man.changePlayModelAndTip());
        assertTrue(man.containFavor(two));
        assertFalse(man.containFavor(three));
        assertTrue(man.containDownloadListen(one));
        assertFalse(man.containDownloadListen(two));
        assertEquals(Long.valueOf(2), man.getLastListenActicle().getId());
        assertEquals(ListenPlayModel.RANDOM, man.getPlayModel());
        assertEquals(ListenPlayModel.SINGLE_LOOP, man.changePlayModelAndTip());
        man.removeFavor(two);
        assertFalse(man.containFavor(two));

        // hasPrev, getPrev, getNext and hasNext walk the play list set here by id string, and an
        // id not in the list gives null from getNext.
        ListenMgr.audioPlaySource.setListenActicles(Arrays.asList(one, two, three));
        assertFalse(man.hasPrev("1"));
        assertEquals(Long.valueOf(1), man.getPrev("2").getId());
        assertEquals(Long.valueOf(3), man.getNext("2").getId());
        assertFalse(man.hasNext("3"));
        assertNull(man.getNext("9"));

        java.util.List<ListenActicle> list = Arrays.asList(one, two, three);
        // LIST_LOOP wraps from the last article to the first, SINGLE_LOOP repeats the current one,
        // and RANDOM returns some member of the list.
        assertSame(one, new ListenPlayModel(ListenPlayModel.LIST_LOOP, three, list).next());
        assertSame(three, new ListenPlayModel(ListenPlayModel.SINGLE_LOOP, three, list).next());
        assertTrue(list.contains(new ListenPlayModel(ListenPlayModel.RANDOM, three, list).next()));
    }

    private static ListenActicle acticle(Long id) {
        ListenActicle acticle = new ListenActicle();
        acticle.setId(id);
        return acticle;
    }
}
