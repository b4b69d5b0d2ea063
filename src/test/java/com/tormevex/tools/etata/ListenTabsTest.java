/*
 * Checks the two tab fragments, ListenFullTabFragment and ListenTypeTabFragment, each hosted in a
 * bare FragmentActivity. Switching pages by tab click or by swipe must keep the coloured tab text
 * and the visible underline on the current page. marked() reduces the tab strip to a string, and
 * swipeLeft() drags a finger across the pager. The second test follows the full fragment's query
 * button into ListenQueryActivity and searches menus by a word.
 */
package com.tormevex.tools.etata;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.ApiTest;
import com.tormevex.listen.ListenQueryActivity;
import com.tormevex.radio.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListenTabsTest extends ApiTest {

    /** The tab texts in the main colour and the tab underlines that show, each as its index. */
    private static String marked(View page) {
        int[] texts = {R.id.localBookText, R.id.webHeadText, R.id.strongHeadText, R.id.tabText4};
        int[] lines = {R.id.selectedLine, R.id.selectedLine2, R.id.selectedLine3, R.id.selectedLine4};
        StringBuilder sb = new StringBuilder();
        // Each index is appended once for a main-coloured text and once for a visible underline,
        // so "11" means tab 1 alone is both coloured and underlined, while "1" or "01" would show
        // the two marks out of step.
        for (int i = 0; i < texts.length; i++) {
            TextView text = (TextView) page.findViewById(texts[i]);
            // A tab text missing from the layout is skipped, and so is its underline.
            if (text != null && text.getCurrentTextColor() == page.getResources().getColor(R.color.main_color)) {
                sb.append(i);
            }
            if (text != null && page.findViewById(lines[i]).getVisibility() == View.VISIBLE) {
                sb.append(i);
            }
        }
        return sb.toString();
    }

    /** A finger drawn from right to left across the pager. */
    private static void swipeLeft(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at 90% of the width and moves in 8 steps of 10% down to 10%, 10 ms
        // apart, ending at t+90; idling afterwards lets the pager settle on the next page.
        float y = pager.getHeight() / 2f, w = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - i * 0.1f), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabPagesSwitchByTabAndSwipeWithTheTabMarked() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListenFullTabFragment full = new ListenFullTabFragment();
        // commitNow attaches the fragment synchronously, so its view and pager exist right after
        // the call.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, full).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The full fragment opens on tab 0, whose page is a ListenTopFragment.
        assertEquals("00", marked(full.getView()));
        assertTrue(full.getChildFragmentManager().getFragments().get(0) instanceof ListenTopFragment);
        swipeLeft(full.contentPager);
        assertEquals(1, full.contentPager.getCurrentItem());
        assertEquals("11", marked(full.getView()));
        full.getView().findViewById(R.id.tab4).performClick();
        assertEquals(3, full.contentPager.getCurrentItem());
        assertEquals("33", marked(full.getView()));

        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListenTypeTabFragment type = new ListenTypeTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, type).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The type fragment opens on tab 1 instead.
        assertEquals("11", marked(type.getView()));
        type.getView().findViewById(R.id.localTab).performClick();
        assertEquals("00", marked(type.getView()));
        // The tab click scrolls the pager smoothly; a second of idle time lets it reach page 0
        // before the swipe, which then lands on page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        swipeLeft(type.contentPager);
        assertEquals("11", marked(type.getView()));
    }

    @Test
    public void theQueryButtonOpensTheSearchThatFindsMenusByAWord() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListenFullTabFragment full = new ListenFullTabFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, full).commitNow();
        full.getView().findViewById(R.id.queryBtn).performClick();
        // The query screen is built from the intent that the button started.
        ListenQueryActivity search = Robolectric.buildActivity(ListenQueryActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        ListView list = (ListView) search.findViewById(R.id.xListView);
        ((EditText) search.findViewById(R.id.queryText)).setText("慢速");
        search.findViewById(R.id.queryBtn).performClick();
        // The search answers asynchronously; one word matches a single menu title, the other
        // matches none.
        await(() -> list.getCount() == 1);
        assertEquals("慢速新闻", list.getItemAtPosition(0));
        ((EditText) search.findViewById(R.id.queryText)).setText("天气");
        search.findViewById(R.id.queryBtn).performClick();
        await(() -> list.getCount() == 0);
    }
}
