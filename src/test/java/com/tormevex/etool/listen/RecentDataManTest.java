/*
 * Checks that the recent data manager returns no entry and opens nothing when nothing is saved,
 * reopens the article player after an article is saved, and opens the radio player once a station
 * is saved after that.
 */
package com.tormevex.etool.listen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.ApiTest;
import com.tormevex.etool.radio.Radio;
import com.tormevex.etool.radio.RadioBrowserActivity;
import com.tormevex.etool.radio.RadioDataMan;
import com.tormevex.listen.ListenDataMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentDataManTest extends ApiTest {

    @Test
    public void opensThePlayerOfTheLastArticleOrStation() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RecentDataMan recent = RecentDataMan.getDataMan();
        // With nothing saved, the last entry is null and opening it starts no activity.
        assertNull(recent.getLastActicle());
        recent.openLastActicle(home);
        assertNull(shadowOf(home).getNextStartedActivity());

        Answer answer = new Answer();
        ListenDataMan.getListenDataMan().listArticle(2L, answer);
        ListenActicle acticle = (ListenActicle) answer.await().result;
        // The article is fetched from the replacement server and saved through the listen data
        // manager, and the recent manager then reports its image URL.
        ListenDataMan.getListenDataMan().saveLastListenActicle(acticle);
        assertEquals(acticle.getImgUrl(), recent.getLastActicle().getImgUrl());
        recent.openLastActicle(home);
        // The intent for the article player is waited for before it is read, and it carries the
        // article under "la".
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent player = shadowOf(home).getNextStartedActivity();
        assertEquals(ListenerBrowserActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(acticle.getTitle(), ((ListenActicle) player.getSerializableExtra("la")).getTitle());

        Radio radio = new Radio();
        radio.setId(3L);
        radio.setImgUrl("http://img.example/radio/3.png");
        // Once a station is saved, the last entry takes its image URL, and opening it starts the
        // radio player, which is checked right away.
        RadioDataMan.getDataMan().saveLastRadio(radio);
        assertEquals("http://img.example/radio/3.png", recent.getLastActicle().getImgUrl());
        recent.openLastActicle(home);
        assertEquals(RadioBrowserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
