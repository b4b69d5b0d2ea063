/*
 * Checks the favourites screen: it lists favourite articles newest first, and a leftward swipe on
 * a row reveals its right-hand view. A tap opens the article, and tapping the revealed view
 * removes the favourite. Articles are cached before they are favourited, and the last favourite is
 * deleted at the end because the manager is shared.
 */
package com.tormevex.etool.read;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tormevex.ApiTest;
import com.tormevex.etool.R;
import com.tormevex.etool.view.SwipeListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadFavorListActivityTest extends ApiTest {

    private static Article article(long id, String title) {
        Article article = new Article();
        article.setId(id);
        article.setTitle(title);
        article.setContent("<p>" + title + "</p>");
        // The article also goes into the manager's cache, with a short HTML body built from its
        // title.
        ReadArticleManager.getInstance().cacheArticle(article);
        return article;
    }

    private static String title(SwipeListView list, int row) {
        // row is an index among the laid-out child views, which here match the list positions
        // because both rows fit on screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        // Each event gets the current uptime for both its down time and event time. Only the
        // action and the coordinates differ between calls.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void listsFavouritesNewestFirstOpensAndRemovesThem() {
        ReadArticleManager manager = ReadArticleManager.getInstance();
        Article first = article(2, "Afternoon Tea");
        Article second = article(4, "Robots Help in the Kitchen");
        manager.addFavorite(first);
        manager.addFavorite(second);
        ReadFavorListActivity screen = Robolectric.buildActivity(ReadFavorListActivity.class).setup().get();
        SwipeListView list = screen.listView;
        // Idling lets the list lay out its rows so that getChildAt finds them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Robots Help in the Kitchen", title(list, 0));

        View row = list.getChildAt(0);
        // The events are aimed at the row's vertical middle, in the list's coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        // Moving from 80% to 20% of the row's width is a leftward swipe.
        touch(list, MotionEvent.ACTION_DOWN, row.getWidth() * 0.8f, y);
        touch(list, MotionEvent.ACTION_MOVE, row.getWidth() * 0.5f, y);
        touch(list, MotionEvent.ACTION_UP, row.getWidth() * 0.2f, y);
        // One second of clock lets the scroll settle, leaving the row scrolled by the full
        // right-view width.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(list.getRightViewWidth(), row.getScrollX());
        // The swipe must not be taken as a click that opens the article.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A click on the swiped row still opens its article, the newer one with id 4.
        list.performItemClick(row, 0, 0);
        assertEquals(Long.valueOf(4), ((Article) shadowOf(screen).getNextStartedActivity().getSerializableExtra("news")).getId());

        // The revealed right-hand view removes this favourite, and idling lets the list redraw
        // with one row.
        row.findViewById(R.id.item_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isFavorite(second));
        assertEquals(1, list.getChildCount());
        assertEquals("Afternoon Tea", title(list, 0));
        // Removes the remaining favourite so the shared manager ends as it began.
        manager.deleteFavorite(first);
    }
}
