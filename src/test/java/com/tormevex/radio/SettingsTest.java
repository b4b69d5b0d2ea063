/*
 * Covers the radio app's settings area: the list's navigation rows, login binding against the test
 * server, feedback sending, the word book, and the setting screen's switches and update offer.
 * Tests read records kept by the test server through server.stored and compare them with what the
 * screens show or store. opened reports where a row led: the started component's class name, or
 * the intent's data URI when it has no component, as with the market row.
 */
package com.tormevex.radio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.ApiTest;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.user.LoginActivity;
import com.tormevex.etool.wordbook.PlayerHolder;
import com.tormevex.etool.wordbook.WordBookItem;
import com.tormevex.etool.wordbook.WordBookManager;
import com.tormevex.etool.wordbook.WordbookActivity;
import com.tormevex.listen.DownloadMgr;
import com.tormevex.listen.ListenDownloadListActivity;
import com.tormevex.listen.ListenFavorListActivity;
import com.tormevex.radio.dta.AppUpdate;
import com.tormevex.radio.dta.UserDataMan;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ApiTest {

    private static void idle() {
        // Runs the main-looper tasks that are already queued, such as updates posted by onResume.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String opened(SettingListActivity list, int row) {
        list.findViewById(row).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // Explicit intents name a component; the market row sends a data-only intent, so its URI
        // is returned instead.
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
    }

    @Test
    public void eachRowOpensItsScreen() {
        SettingListActivity list = Robolectric.setupActivity(SettingListActivity.class);
        assertEquals(LoginActivity.class.getName(), opened(list, R.id.userText));
        assertEquals(WordbookActivity.class.getName(), opened(list, R.id.wordbookRow));
        assertEquals(ListenDownloadListActivity.class.getName(), opened(list, R.id.downloadRow));
        assertEquals(ListenFavorListActivity.class.getName(), opened(list, R.id.favorRow));
        assertEquals(FeedBackActivity.class.getName(), opened(list, R.id.feedbackRow));
        assertEquals(SettingActivity.class.getName(), opened(list, R.id.settingRow));
        assertEquals("market://details?id=com.tormevex.radio", opened(list, R.id.marketRow));
    }

    @Test
    public void loginBindsTheDeviceAndTheListShowsTheUser() {
        ActivityController<SettingListActivity> list = Robolectric.buildActivity(SettingListActivity.class).setup();
        TextView user = list.get().findViewById(R.id.userText);
        assertEquals("登录", user.getText().toString());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.loginBtn).performClick();
        // The login screen finishing marks a completed login.
        await(login::isFinishing);
        UserDataMan man = UserDataMan.getUserDataMan();
        assertTrue(man.isBind());
        List<Map<String, String>> users = server.stored("user");
        // The qcode stored locally matches the newest user record on the server, so the device is
        // bound to that user.
        assertEquals(users.get(users.size() - 1).get("qcode"), man.getQcode());

        // Pausing and resuming makes the list re-read the user; idle lets the posted update land
        // before the label is checked.
        list.pause().resume();
        idle();
        // Expected form is the user name followed by the qcode in full-width parentheses.
        assertEquals(man.getUserName() + "（" + man.getQcode() + "）", user.getText().toString());
    }

    @Test
    public void feedbackIsStoredAndAnEmptyOneRefused() {
        FeedBackActivity feed = Robolectric.setupActivity(FeedBackActivity.class);
        // The count before sending lets the test show that the empty send stored nothing and the
        // later one stored exactly one record.
        int before = server.stored("feed").size();
        feed.findViewById(R.id.sendBtn).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feed.findViewById(R.id.feedContent)).setText("希望增加更多电台");
        feed.findViewById(R.id.sendBtn).performClick();
        await(feed::isFinishing);
        List<Map<String, String>> feeds = server.stored("feed");
        assertEquals(before + 1, feeds.size());
        // The new record lands at index before, the first slot after the earlier ones.
        assertEquals("希望增加更多电台", feeds.get(before).get("content"));
    }

    @Test
    public void theWordBookListsItsWordsAndSpeaksOne() {
        WordBookItem item = new WordBookItem();
        item.setWord("morning");
        item.setSpell("[ˈmɔːnɪŋ]");
        item.setMean("早晨");
        item.setSpeakUrl("http://dict.youdao.com/dictvoice?audio=morning");
        // The word is added to the singleton word book before the activity opens, so the list
        // shows it.
        WordBookManager.getInstance().add(item);

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        WordbookActivity book = Robolectric.setupActivity(WordbookActivity.class);
        ListView words = book.findViewById(R.id.wordList);
        // populateItems lays out the rows, so getChildAt(0) exists.
        shadowOf(words).populateItems();
        TextView mean = words.getChildAt(0).findViewById(R.id.wordMeans);
        assertEquals("早晨", mean.getText().toString());
        shadowOf(words).performItemClick(0);
        // Tapping a word gives the shared PlayerHolder player the word's speakUrl.
        assertEquals(DataSource.toDataSource(item.getSpeakUrl()), shadowOf(PlayerHolder.getInstance().getPlayer()).getDataSource());
    }

    @Test
    public void theSwitchesAreKeptAndTheUpdateIsOffered() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        // The screen checks for an update when it opens, and an offer dialog appears whose title
        // ends in " 13".
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getTitle().toString().endsWith(" 13"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming downloads the versioned APK into the app's external Downloads directory.
        File apk = new File(setting.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "xiaoyou-radio-1.3.0.apk");
        await(() -> apk.length() > 0);

        // Both switches start at their defaults and are flipped: play-in-background becomes true
        // and play-close becomes false.
        setting.findViewById(R.id.playBackgroundSwitch).performClick();
        setting.findViewById(R.id.playCloseSwitch).performClick();
        assertTrue(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_BACKGROUND, false));
        assertFalse(SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, true));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // On mobile data, downloads stay disallowed until the 2G switch is turned on.
        assertFalse(DownloadMgr.downloadAllowed(app));
        setting.findViewById(R.id.download2gSwitch).performClick();
        assertTrue(DownloadMgr.downloadAllowed(app));

        // An update with version code 1 counts as no newer, so the update row only shows a toast.
        AppUpdate same = new AppUpdate();
        same.setVerCode(1);
        setting.update = same;
        setting.findViewById(R.id.updateRow).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
