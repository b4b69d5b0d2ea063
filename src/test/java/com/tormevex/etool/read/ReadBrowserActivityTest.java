/*
 * Covers the article reader: opening an article or the last-read one, favouriting it, and the
 * tap-to-look-up flow driven through the page's JavaScript bridge. A plain Activity acts as home.
 * open() starts the reader from it and builds the started activity, and tearDown destroys that
 * activity. Every media source is faked as a one-second clip, so a word's pronunciation can be set
 * on the shared player.
 */
package com.tormevex.etool.read;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.ApiTest;
import com.tormevex.etool.R;
import com.tormevex.etool.wordbook.PlayerHolder;
import com.tormevex.etool.wordbook.WordBookManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ReadBrowserActivityTest extends ApiTest {
    private Activity home;
    private ActivityController<ReadBrowserActivity> reader;

    @Before
    public void setUp() {
        // Each data source reports a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Only tests that called open() have a reader to destroy.
        if (reader != null) {
            reader.pause().stop().destroy();
        }
    }

    private Article opened() {
        // The reader may be started after a fetch, so this waits for a started intent. It only
        // peeks, so the intent stays queued for open().
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return (Article) shadowOf(home).peekNextStartedActivity().getSerializableExtra("news");
    }

    private ReadBrowserActivity open(long id) {
        Article article = new Article();
        article.setId(id);
        // Only the id is set, yet the title and body asserted later still appear, so the reader
        // fills them in for this id.
        ReadBrowserActivity.openNews(article, home);
        opened();
        // The started intent is taken off the queue here and used to build the reader through
        // setup.
        reader = Robolectric.buildActivity(ReadBrowserActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        return reader.get();
    }

    @Test
    public void showsTheArticleKeepsItAsFavouriteAndReopensTheLast() {
        ReadBrowserActivity.openLastNews(home);
        // With no last article yet, a toast is shown and no activity starts.
        assertEquals("你还没有看过文章呢", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ReadBrowserActivity screen = open(3);
        assertEquals("Why Is the Sky Blue?", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
        WebView page = screen.findViewById(R.id.webview);
        // The body is loaded as data with a base URL, so it is read from loadDataWithBaseURL
        // rather than from a loaded URL.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Blue light is scattered the most"));

        ImageView favor = screen.findViewById(R.id.favorBtn);
        favor.performClick();
        assertEquals("Why Is the Sky Blue?", ((Article) ReadArticleManager.getInstance().getFavorites().get(0)).getTitle());
        // The button switches to the favoured drawable, and a second click removes the favourite
        // again.
        assertEquals(R.drawable.listenfavored, shadowOf(favor.getDrawable()).getCreatedFromResId());
        favor.performClick();
        assertFalse(ReadArticleManager.getInstance().isFavorite(screen.news));

        ReadBrowserActivity.openLastNews(home);
        // The article shown last, id 3, is the one reopened.
        assertEquals(Long.valueOf(3), opened().getId());
    }

    @Test
    public void aTappedWordIsLookedUpKeptAndSpoken() {
        ReadBrowserActivity screen = open(1);
        WebView page = screen.findViewById(R.id.webview);
        // Finishing the page load makes the reader load a URL that mentions postQueryWithPosition,
        // the bridge method called next.
        shadowOf(page).getWebViewClient().onPageFinished(page, "about:blank");
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("postQueryWithPosition"));

        ReadBrowserActivity.JsBridge api = (ReadBrowserActivity.JsBridge) shadowOf(page).getJavascriptInterface("readBrowserApi");
        // Calls the bridge as the page's script would, passing the word and its position as
        // strings.
        api.postQueryWithPosition("good", "0.4", "0.2");
        TextView waitLabel = screen.findViewById(R.id.waitLabel);
        // The lookup is asynchronous, and the wait label is hidden once its result is shown.
        await(() -> waitLabel.getVisibility() == View.GONE);
        assertEquals("good", ((TextView) screen.findViewById(R.id.word)).getText().toString());
        assertEquals("好的", ((TextView) screen.findViewById(R.id.wordMeans)).getText().toString());
        // Idling 100 ms lets the word bar be placed. For these position arguments its left margin
        // ends at 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(30, ((ViewGroup.MarginLayoutParams) screen.findViewById(R.id.wordCatchBar).getLayoutParams()).leftMargin);

        View favorWord = screen.findViewById(R.id.favorWordBtn);
        // The word button toggles: the first click adds the word to the word book and the second
        // removes it.
        favorWord.performClick();
        assertTrue(WordBookManager.getInstance().contains("good"));
        favorWord.performClick();
        assertFalse(WordBookManager.getInstance().contains("good"));

        screen.findViewById(R.id.readBtn).performClick();
        // The speak button sets the shared PlayerHolder player's source to the dictionary voice
        // URL for the shown word.
        assertEquals(DataSource.toDataSource("http://dict.youdao.com/dictvoice?audio=good"),
                shadowOf(PlayerHolder.getInstance().getPlayer()).getDataSource());

        View panel = screen.findViewById(R.id.catchtips_Panel);
        // Tapping the tips panel hides it.
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
