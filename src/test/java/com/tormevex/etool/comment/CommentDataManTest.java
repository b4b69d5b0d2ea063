package com.tormevex.etool.comment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.tormevex.ApiTest;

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
        CommentDataMan.getInstance().queryComments(4L, answer);
        List comments = (List) answer.await().result;
        assertFalse(comments.isEmpty());
        Comment first = (Comment) comments.get(0);
        assertNotNull(first.getContent());
        assertNotNull(first.getUserName());
        assertTrue(first.getCreateTime() > 0);

        Answer none = new Answer();
        CommentDataMan.getInstance().queryComments(987654L, none);
        assertTrue(((List) none.await().result).isEmpty());
    }

    @Test
    public void theScreenShowsTheCommentsOfItsTargetAndReloadsOnPull() {
        Activity home = Robolectric.setupActivity(Activity.class);
        CommentLauncher.launch(home);
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> !screen.swipeContainer.isRefreshing());
        assertEquals(2, screen.adapter.getCount());
        assertEquals("同意，一起加油。", screen.adapter.getComment(0).getContent());

        screen.adapter.replaceComments(new ArrayList());
        screen.onRefresh();
        assertTrue(screen.swipeContainer.isRefreshing());
        await(() -> !screen.swipeContainer.isRefreshing());
        assertEquals(2, screen.adapter.getCount());
    }
}
