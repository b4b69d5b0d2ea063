/*
 * Exercises the comment data manager and the comment screen against the replacement server: a
 * query by target id, an unknown target, a malformed body, pull-to-refresh, sending with and
 * without a bound user, and tapping a row to start a reply. The screen test expects the server to
 * hold two comments for the target that the launcher opens.
 */
package com.tormevex.etool.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.tormevex.ApiTest;
import com.tormevex.etool.R;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.user.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentDataManTest extends ApiTest {

    @Test
    public void queriesTheCommentsOfATarget() {
        Answer answer = new Answer();
        // Target 4 is expected to have comments on the server, and 987654 to have none.
        CommentDataMan.getInstance().queryComments(4L, answer);
        List comments = (List) answer.await().result;
        assertFalse(comments.isEmpty());
        Comment first = (Comment) comments.get(0);
        assertNotNull(first.getContent());
        assertNotNull(first.getUserName());
        assertTrue(first.getCreateTime() > 0);

        Answer none = new Answer();
        CommentDataMan.getInstance().queryComments(987654L, none);
        // An unknown target gives an empty list rather than a failure, while a body that is not
        // JSON converts to null.
        assertTrue(((List) none.await().result).isEmpty());
        assertNull(new CommentListConverter(CommentDataMan.getInstance()).convert("<html>"));
    }

    @Test
    public void theScreenShowsTheCommentsOfItsTargetReloadsOnPullAndSendsAndRepliesAsTheBoundUser() {
        Activity home = Robolectric.setupActivity(Activity.class);
        CommentLauncher.launch(home);
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The screen's first load counts as done when the swipe container stops refreshing.
        await(() -> !screen.swipeContainer.isRefreshing());
        assertEquals(2, screen.adapter.getCount());
        assertEquals("同意，一起加油。", screen.adapter.getComment(0).getContent());

        // Emptying the adapter first proves that the count of 2 afterwards comes from the reload
        // and not from what was left over.
        screen.adapter.replaceComments(new ArrayList());
        screen.onRefresh();
        assertTrue(screen.swipeContainer.isRefreshing());
        await(() -> !screen.swipeContainer.isRefreshing());
        assertEquals(2, screen.adapter.getCount());

        EditText edit = screen.findViewById(R.id.commentEdit);
        edit.setText("我也来说两句");
        // With no user code stored, sending opens the login screen instead of posting.
        screen.findViewById(R.id.sendBtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Storing a code and a name under the user preference keys makes the second send go out as
        // a bound user.
        SuperDataMan.savePref("user_qcode", "123456");
        SuperDataMan.savePref("user_name", "听友1");
        screen.findViewById(R.id.sendBtn).performClick();
        // The new comment appears at the top, the server stores it under the bound name, and the
        // edit box is cleared.
        await(() -> screen.adapter.getCount() == 3);
        assertEquals("我也来说两句", screen.adapter.getComment(0).getContent());
        assertEquals("听友1", server.stored("comment").get(0).get("userName"));
        assertEquals("", edit.getText().toString());

        ListView list = screen.findViewById(R.id.xListView);
        // Clicking position 1 fills the edit box with a reply prefix naming that comment's author.
        list.performItemClick(null, 1, 1);
        assertEquals("回复[Lucy]：", edit.getText().toString());
    }
}
