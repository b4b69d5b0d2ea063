/*
 * Runs the data managers against the server used by ApiTest: the app-update lookup and its
 * once-a-day flag, feedback posting, login and binding, and the offline path. Each call reports
 * through an Answer, which is awaited when the request goes to the server; when offline, the
 * Answer is already done by the time the call returns.
 */
package com.tormevex.radio.dta;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.tormevex.ApiTest;
import com.tormevex.radio.XiaoYouApplication;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataManTest extends ApiTest {

    @Test
    public void appUpdateComesFromServerAndIsShownOncePerDay() {
        Answer answer = new Answer();
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(answer);
        AppUpdate update = (AppUpdate) answer.await().result;
        assertTrue(update.getVerCode() > 1);
        assertTrue(update.getUrl().startsWith("http://"));

        AppUpdateDataMan man = AppUpdateDataMan.getAppUpdateDataMan();
        // isShowUpdateToday is true only after setShowUpdateToday has stored the current day under
        // config_update_today; storing an older date there makes it false again.
        assertFalse(man.isShowUpdateToday());
        man.setShowUpdateToday();
        assertTrue(man.isShowUpdateToday());
        SuperDataMan.savePref("config_update_today", "2000-01-01");
        assertFalse(man.isShowUpdateToday());
    }

    @Test
    public void feedbackIsStoredOnServer() {
        Answer answer = new Answer();
        FeedDataMan.getFeedDataMan().addFeed("播放很流畅", answer);
        Map datas = (Map) answer.await().result;
        // The newest stored feed is the last entry of the server's list.
        assertEquals(200, datas.get("code"));
        List<Map<String, String>> feeds = server.stored("feed");
        assertEquals("播放很流畅", feeds.get(feeds.size() - 1).get("content"));
    }

    @Test
    public void loginGivesTheUserToSave() {
        UserDataMan man = UserDataMan.getUserDataMan();
        // No user is bound until saveUser stores the one that login returned; after that, qcode
        // and name come from the stored user and today's info is non-empty.
        assertFalse(man.isBind());
        Answer answer = new Answer();
        man.login(answer);
        User user = (User) ((Map) answer.await().result).get("data");
        man.saveUser(user);
        assertTrue(man.isBind());
        assertEquals(user.getQcode(), man.getQcode());
        assertEquals(user.getUserName(), man.getUserName());
        assertFalse(man.getTodayInfo().isEmpty());

        Answer again = new Answer();
        // bind answers with the same user that login gave.
        man.bind(again);
        assertEquals(user.getQcode(), ((User) ((Map) again.await().result).get("data")).getQcode());
    }

    @Test
    public void offlineShowsToastAndFails() {
        Context app = XiaoYouApplication.getInstance();
        // With a null active network the managers fail at once: the Answer is done without
        // waiting, carries a failure, and a network toast is shown.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Answer answer = new Answer();
        FeedDataMan.getFeedDataMan().addFeed("no network", answer);
        assertTrue(answer.done);
        assertNotNull(answer.failure);
        assertEquals("连不上网络咯!", ShadowToast.getTextOfLatestToast());

        // The update lookup fails the same way when offline.
        Answer update = new Answer();
        AppUpdateDataMan.getAppUpdateDataMan().listAppUpdate(update);
        assertNotNull(update.failure);
    }
}
