/*
 * Checks NewTataCollectionDetailActivity: the collection header, the entry count from cache and
 * server, the bookshelf toggle, the read, catalogue and download buttons, and the comment list
 * with paging, likes, replies and login. open() builds the screen through the static starter and
 * the intent it sends, and the collection id picks which server data the screen loads. The comment
 * tests use box() to reach the dialog's text field and lastStored() to read what the server saved.
 */
package com.tormevex.tools.etata;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tormevex.ApiTest;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.etool.comment.Comment;
import com.tormevex.etool.comment.CommentDataMan;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.read.ReadBrowserActivity;
import com.tormevex.etool.user.LoginActivity;
import com.tormevex.listen.FileDownload;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.radio.R;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewTataCollectionDetailActivityTest extends ApiTest {
    private NewTataCollectionDetailActivity open(long id) {
        // The id also ends the image URL; per the read test, collection 100 has five entries (two
        // of them books), 101 has two articles and 102 has one entry that is neither.
        TataActicle collection = new Gson().fromJson("{id:" + id + ",title:'睡前故事',imgUrl:'http://img.example/tata/" + id
                + ".png',typeName:'图书',viewTimes:12,subtitle:'好听的故事'}", TataActicle.class);
        // The starter needs an activity to start from; the intent it records then builds the
        // detail screen.
        Activity home = Robolectric.setupActivity(Activity.class);
        NewTataCollectionDetailActivity.toNewTataCollectionDetailActivity(home, collection);
        return Robolectric.buildActivity(NewTataCollectionDetailActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity, Class<?> cls) {
        // Intents are consumed as they are read.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void showsTheCollectionAndCountsItsEntriesFromTheCacheThenTheServer() {
        // The cache key ends with the collection id; its one cached entry gives the offline count
        // "1个条目".
        SuperDataMan.savePref("tata_menu_acticles_100", "[{\"id\":1,\"type\":\"book\"}]");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // While offline, the screen shows only the cached count; the network is restored before
        // the next open.
        shadowOf(cm).setActiveNetworkInfo(null);
        NewTataCollectionDetailActivity offline = open(100);
        assertEquals("1个条目", offline.chapterNumText.getText().toString());
        shadowOf(cm).setActiveNetworkInfo(online);

        NewTataCollectionDetailActivity screen = open(100);
        assertEquals("睡前故事", text(screen, R.id.titleText));
        // viewTimes 12 is shown as the download count.
        assertEquals("12次下载", text(screen, R.id.downloadText));
        assertEquals("图书", text(screen, R.id.mainCatagoryText));
        assertEquals("好听的故事", text(screen, R.id.descText));
        // Online, the server's five entries replace the cached one, and the header image loads as
        // a rounded drawable.
        await(() -> "5个条目".equals(screen.chapterNumText.getText().toString()));
        await(() -> ((ImageView) screen.findViewById(R.id.mainImage)).getDrawable() instanceof RoundedBitmapDrawable);
    }

    @Test
    public void theBookshelfButtonAddsAndRemovesTheCollection() {
        NewTataCollectionDetailActivity screen = open(101);
        assertEquals("加入书架", screen.saveBtn.getText().toString());
        // Each click flips the label and colour at once (white when on the shelf, the main colour
        // when not), while the favour state under "101" is awaited separately.
        screen.saveBtn.performClick();
        assertEquals("移除书架", screen.saveBtn.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.white), screen.saveBtn.getCurrentTextColor());
        await(() -> TingshuDataMan.getDataMan().isFavor("101"));

        screen.saveBtn.performClick();
        assertEquals("加入书架", screen.saveBtn.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.main_color), screen.saveBtn.getCurrentTextColor());
        await(() -> !TingshuDataMan.getDataMan().isFavor("101"));
    }

    @Test
    public void readOpensTheFirstBookWithAllBooksElseTheFirstArticleElseSaysSo() {
        NewTataCollectionDetailActivity books = open(100);
        // The read button is pressed only after the entries have loaded.
        await(() -> books.items.size() == 5);
        books.findViewById(R.id.readBtn).performClick();
        Intent intent = started(books, BookReaderActivity.class);
        // Of collection 100's five entries two are books, and all of them are passed in "books";
        // the reader opens on the first.
        assertEquals(2, ((List) intent.getSerializableExtra("books")).size());
        BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
        assertTrue(reader.textView.getText().toString().startsWith("The Little Prince"));

        NewTataCollectionDetailActivity articles = open(101);
        await(() -> articles.items.size() == 2);
        // With no books, read opens the first article.
        articles.findViewById(R.id.readBtn).performClick();
        assertEquals("Afternoon Tea", ((com.tormevex.etool.read.Article) started(articles, ReadBrowserActivity.class)
                .getSerializableExtra("news")).getTitle());

        NewTataCollectionDetailActivity neither = open(102);
        await(() -> neither.items.size() == 1);
        // With neither books nor articles, a toast says so.
        neither.findViewById(R.id.readBtn).performClick();
        assertEquals("暂无文章或电子书可阅读", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCatalogueListsTheEntriesAndMarksAnOpenedOneAsHistory() {
        NewTataCollectionDetailActivity screen = open(100);
        screen.findViewById(R.id.catalogBtn).performClick();
        NewTataCollectionCatlogActivity catalogue = Robolectric.buildActivity(NewTataCollectionCatlogActivity.class,
                started(screen, NewTataCollectionCatlogActivity.class)).setup().get();
        ListView list = (ListView) catalogue.findViewById(R.id.xListView);
        await(() -> list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("Practice Makes Perfect", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.lockIcon).getVisibility());

        // The lock icon shows on entries not yet opened; opening entry 4 records history "2" and
        // hides its icon, while entry 3 keeps its icon.
        list.performItemClick(row, 4, 4);
        assertTrue(XgnyyDataMan.getDataMan().isHistory("2"));
        assertEquals(View.GONE, list.getAdapter().getView(4, null, list).findViewById(R.id.lockIcon).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.lockIcon).getVisibility());
    }

    @Test
    public void downloadQueuesTheListenEntriesNotOnDisk() throws Exception {
        NewTataCollectionDetailActivity screen = open(100);
        await(() -> screen.items.size() == 5);
        // Creating the file for the first URL makes that entry count as on disk, so the toast
        // reports one file queued and 2.mp3 is then fetched.
        File onDisk = new File(FileDownload.getLocalFile("http://audio.example/listen/1.mp3"));
        onDisk.getParentFile().mkdirs();
        onDisk.createNewFile();
        screen.findViewById(R.id.downloadBtn).performClick();
        assertEquals("1个文件已加入我的下载队列", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ListenDataMan.getListenDataMan().listDownload().size());
        await(() -> FileDownload.isExistFile("http://audio.example/listen/2.mp3"));
    }

    private static View row(NewTataCollectionDetailActivity screen, int position) {
        // A fresh adapter view is built for the position, and its buttons act on the comment at
        // that position.
        return screen.mAdapter.getView(position, null, screen.mListView);
    }

    private static Map<String, String> lastStored() {
        List<Map<String, String>> comments = server.stored("comment");
        return comments.get(comments.size() - 1);
    }

    /** The text field of the comment box that shows. */
    private static EditText box() {
        // Idling lets a dialog opened by the click appear before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.commentEdit);
    }

    @Test
    public void commentsPageOnScrollReloadOnPullAndAreLikedAndRepliedToWithADraft() {
        // Twenty-one comments are posted one after another on target 103 of type menu, each
        // awaited so that all exist before the screen opens.
        for (int i = 0; i < 21; i++) {
            Comment comment = new Comment();
            comment.setContent("第" + i + "条");
            Answer answer = new Answer();
            CommentDataMan.getInstance().sendComment(103L, "menu", comment, answer);
            answer.await();
        }
        NewTataCollectionDetailActivity screen = open(103);
        await(() -> screen.list.size() == 20);
        // The first page holds 20; load more adds the 21st, and a second load more with nothing
        // left hides the footer's first child.
        screen.onLoadMore();
        await(() -> screen.list.size() == 21);
        View more = ((ViewGroup) screen.mListView.getAdapter().getView(screen.mListView.getAdapter().getCount() - 1, null,
                screen.mListView)).getChildAt(0);
        screen.onLoadMore();
        await(() -> more.getVisibility() == View.GONE);
        screen.mSwipeLayout.setRefreshing(true);
        // A refresh drops back to the first page of 20.
        screen.onRefresh();
        await(() -> !screen.mSwipeLayout.isRefreshing());
        assertEquals(20, screen.list.size());

        Comment first = screen.list.get(0);
        // A like sets the flag and the count to 1; a second like undoes both.
        row(screen, 0).findViewById(R.id.likeBtn).performClick();
        await(() -> first.isOpraton() == 1);
        assertEquals(1, first.getLikeCount());
        row(screen, 0).findViewById(R.id.likeBtn).performClick();
        await(() -> first.isOpraton() == 0);
        assertEquals(0, first.getLikeCount());

        long parent = screen.list.get(1).getId();
        row(screen, 1).findViewById(R.id.replyBtn).performClick();
        // Text typed and then dismissed is kept as a draft and shown again when the reply box
        // reopens for the same comment.
        box().setText("我也这么想");
        ShadowDialog.getLatestDialog().dismiss();
        row(screen, 1).findViewById(R.id.replyBtn).performClick();
        assertEquals("我也这么想", box().getText().toString());
        // Sending the reply reloads the first page with the new comment on top, stores the
        // replied-to comment's id as parentId and empties the draft cached under menu_103.
        ShadowDialog.getLatestDialog().findViewById(R.id.sendBtn).performClick();
        await(() -> screen.list.size() == 20 && "我也这么想".equals(screen.list.get(0).getContent()));
        assertEquals(String.valueOf(parent), lastStored().get("parentId"));
        assertEquals("", CommentDataMan.getInstance().getCacheHistory("menu_103"));
    }

    @Test
    public void aNewCommentNeedsALoginAndTapsOpenTheImagesOrTheDetail() {
        NewTataCollectionDetailActivity screen = open(100);
        await(() -> screen.list.size() == 2);
        // Without a stored user, the add button starts LoginActivity.
        screen.findViewById(R.id.addCommentBtn).performClick();
        started(screen, LoginActivity.class);

        // Saving user_qcode and user_name in the preferences is enough to count as logged in for
        // commenting.
        SuperDataMan.savePref("user_qcode", "123456");
        SuperDataMan.savePref("user_name", "听友1");
        screen.findViewById(R.id.addCommentBtn).performClick();
        box().setText("很好听");
        ShadowDialog.getLatestDialog().findViewById(R.id.sendBtn).performClick();
        await(() -> screen.list.size() == 3);
        // The new comment carries the collection id as targetId and the stored user name.
        assertEquals("100", lastStored().get("targetId"));
        assertEquals("听友1", lastStored().get("userName"));

        Comment withImage = screen.list.get(2);
        row(screen, 2).findViewById(R.id.commentImage).performClick();
        // Tapping a comment's image opens the image viewer with that comment's image list.
        assertEquals(withImage.getImglist(), started(screen, XgnyyImageViewActivity.class).getStringArrayListExtra("urls"));
        // The item click opens the comment detail, where two images load as rounded drawables
        // beside the comment text.
        screen.mListView.performItemClick(null, 3, 3);
        ViewGroup detail = (ViewGroup) Robolectric.buildActivity(XgnyyCommentListDetailActivity.class,
                started(screen, XgnyyCommentListDetailActivity.class)).setup().get().findViewById(R.id.commentContent).getParent();
        await(() -> IntStream.range(0, detail.getChildCount()).filter(i -> detail.getChildAt(i) instanceof ImageView
                && ((ImageView) detail.getChildAt(i)).getDrawable() instanceof RoundedBitmapDrawable).count() == 2);
    }
}
