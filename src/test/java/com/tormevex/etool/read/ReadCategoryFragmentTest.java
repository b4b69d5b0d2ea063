/*
 * Follows reading categories from the grid fragment to a category's article list, and on to one
 * article. The grid first shows the cached category preference, then the fetched list, which is
 * saved back. A click opens ReadMenuActivity, whose list is kept, so a second instance shows the
 * same count. Clicking a title starts the reader with the full article.
 */
package com.tormevex.etool.read;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tormevex.ApiTest;
import com.tormevex.etool.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadCategoryFragmentTest extends ApiTest {

    /**
     * Reads a row's text by building its view from the adapter, so each row view must be a
     * TextView.
     */
    private static String text(AdapterView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
    }

    @Test
    public void showsTheCachedCategoriesThenTheServersAndACategorysArticles() {
        // Seeds the cache with one category, so the grid shows it before the fetch returns.
        ReadArticleManager.savePref("read_index_menus", "[{\"name\":\"Cached\"}]");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReadCategoryFragment fragment = new ReadCategoryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AdapterView grid = host.findViewById(R.id.topicList);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Cached", text(grid, 0));
        // A count of three means the fetched list has replaced the single cached entry.
        await(() -> grid.getAdapter().getCount() == 3);
        assertEquals("英美文化", text(grid, 1));
        assertTrue(ReadArticleManager.getPref("read_index_menus", "").contains("科普阅读"));

        // After the grid is emptied, a refresh must fill it again with the same three categories.
        fragment.showCategories(new ArrayList());
        fragment.onRefresh();
        await(() -> grid.getAdapter().getCount() == 3);

        // Position 1 is the "英美文化" category. No view is passed, and the click is driven by
        // position and id.
        grid.performItemClick(null, 1, 1);
        Intent menu = shadowOf(host).getNextStartedActivity();
        ReadMenuActivity screen = Robolectric.buildActivity(ReadMenuActivity.class, menu).setup().get();
        // The article list is the first child of the activity's content view.
        AdapterView titles = (AdapterView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> titles.getAdapter().getCount() > 1);
        String title = text(titles, 0);
        // A second screen for the same intent must show as many titles as the first.
        ReadMenuActivity again = Robolectric.buildActivity(ReadMenuActivity.class, menu).setup().get();
        assertEquals(titles.getAdapter().getCount(), ((AdapterView) ((ViewGroup) again.findViewById(android.R.id.content))
                .getChildAt(0)).getAdapter().getCount());

        titles.performItemClick(null, 0, 0);
        // The article opens only after its detail is loaded, so the started activity shows up
        // later.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Article article = (Article) shadowOf(screen).getNextStartedActivity().getSerializableExtra("news");
        assertEquals(title, article.getTitle());
        assertEquals("英美文化", article.getCategory());
        // The extra carries the article's category and content as well as its title.
        assertFalse(article.getContent().isEmpty());
    }
}
