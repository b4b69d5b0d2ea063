/*
 * Exercises the shared ReadArticleManager: fetching categories, the daily list, per-category lists
 * and search results, caching article details, and keeping favourites and the last-read article.
 * Each fetch goes through the fetch helper, which blocks on an Answer. The detail test stops the
 * server to show that a cached article is answered on the spot, then restarts the server.
 */
package com.tormevex.etool.read;

import static org.junit.Assert.*;

import com.tormevex.ApiTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadArticleManagerTest extends ApiTest {
    /**
     * The manager is one shared instance, so favourites can carry over between tests. The
     * favourite test therefore counts from whatever total it starts with.
     */
    private final ReadArticleManager manager = ReadArticleManager.getInstance();

    /**
     * Hands a fresh Answer to the request and returns its result once await() returns.
     */
    private Object fetch(java.util.function.Consumer<Answer> request) {
        Answer answer = new Answer();
        request.accept(answer);
        return answer.await().result;
    }

    @Test
    public void fetchesAndKeepsTheLists() {
        List<ReadCategory> categories = (List) fetch(manager::fetchCategories);
        assertTrue(categories.size() > 1);

        List<Article> daily = (List) fetch(manager::fetchDailyArticles);
        assertFalse(daily.isEmpty());
        // The manager also keeps the fetched daily list, in the same order.
        assertEquals(daily.get(0).getId(), ((Article) manager.getDailyArticles().get(0)).getId());

        String menu = categories.get(0).getName();
        List<Article> byMenu = (List) fetch(a -> manager.fetchMenuArticles(menu, a));
        assertFalse(byMenu.isEmpty());
        for (Article article : byMenu) {
            assertEquals(menu, article.getCategory());
        }
        // Fetched lists are kept per category name, and an unknown name gives an empty list.
        assertEquals(byMenu.size(), manager.getMenuArticles(menu).size());
        assertTrue(manager.getMenuArticles("no such menu").isEmpty());

        // The first word of a title is the search term, and the top hit must contain it in its
        // title or content.
        String word = byMenu.get(0).getTitle().split(" ")[0];
        List<Article> found = (List) fetch(a -> manager.searchArticles(word, a));
        assertTrue(found.get(0).getTitle().contains(word) || found.get(0).getContent().contains(word));
    }

    @Test
    public void articleDetailIsCachedThenReadFromTheCache() {
        List<Article> daily = (List) fetch(manager::fetchDailyArticles);
        // The last daily article is used, and its detail is not cached yet.
        Long id = daily.get(daily.size() - 1).getId();
        assertNull(manager.getCachedArticle(id));
        Article article = (Article) fetch(a -> manager.fetchArticleDetail(id, a));
        assertFalse(article.getContent().isEmpty());
        assertEquals(article.getContent(), manager.getCachedArticle(id).getContent());

        server.stop();
        Answer cached = new Answer();
        manager.loadArticle(id, cached);
        // done is true with no await: with the server stopped, loadArticle answers from the cache
        // before it returns.
        assertTrue(cached.done);
        assertEquals(article.getTitle(), ((Article) cached.result).getTitle());
        // Restarts the server so that it is running again after this test.
        startServer();
    }

    @Test
    public void favouritesAreKeptNewestFirst() {
        Article first = article(11L, "first");
        Article second = article(12L, "second");
        int count = manager.getFavorCount();
        manager.addFavorite(first);
        manager.addFavorite(second);
        // Adding the same article twice counts once, so the total rises by exactly two.
        manager.addFavorite(second);
        assertEquals(count + 2, manager.getFavorCount());
        assertTrue(manager.isFavorite(first));
        List<Article> favorites = manager.getFavorites();
        // The favourite added last comes first.
        assertEquals("second", favorites.get(0).getTitle());
        assertEquals("first", favorites.get(1).getTitle());

        manager.removeFavorite(first);
        // Both removeFavorite and deleteFavorite take an article off the favourites.
        manager.deleteFavorite(second);
        assertFalse(manager.isFavorite(first));
        assertFalse(manager.isFavorite(second));
        assertEquals(count, manager.getFavorCount());

        assertNull(manager.getLastArticle());
        manager.saveLastArticle(second);
        assertEquals(Long.valueOf(12), manager.getLastArticle().getId());
    }

    private static Article article(Long id, String title) {
        Article article = new Article();
        article.setId(id);
        article.setTitle(title);
        return article;
    }
}
