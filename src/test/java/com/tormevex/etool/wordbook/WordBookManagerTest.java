/*
 * Checks that word book entries persist as JSON in the "wordbook_words" preference until removed.
 * It also checks that the shared pronunciation player accepts stop() at each point it passes
 * through: before any source, while preparing, while playing, and after a stop.
 */
package com.tormevex.etool.wordbook;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WordBookManagerTest {

    @Test
    public void addedWordIsKeptUntilRemoved() {
        WordBookItem item = new WordBookItem();
        item.setWord("harbour");
        item.setArticleId(7L);
        item.setMean("n. 港口");
        WordBookManager.getInstance().add(item);
        assertTrue(WordBookManager.getInstance().contains("harbour"));

        List<Map> stored = GsonProvider.getInstance().getGson().fromJson(SuperDataMan.getPref("wordbook_words", "[]"), List.class);
        // Gson reads the stored list into maps, and the single entry holds the word and its
        // meaning.
        assertEquals(1, stored.size());
        assertEquals("harbour", stored.get(0).get("word"));
        assertEquals("n. 港口", stored.get(0).get("mean"));

        // After removal, contains fails and the stored list reads as an empty JSON array.
        WordBookManager.getInstance().remove("harbour");
        assertFalse(WordBookManager.getInstance().contains("harbour"));
        assertEquals("[]", SuperDataMan.getPref("wordbook_words", "[]"));
    }

    @Test
    public void playerStopsSafelyInEveryState() {
        String url = "http://dict.youdao.com/dictvoice?audio=harbour";
        // The voice URL gets a 500 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 0));
        MediaPlayer player = PlayerHolder.getInstance().getPlayer();
        // Any call the platform forbids in the player's state now throws.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Stops before any word has been spoken.
        player.stop();

        WordSpeaker.speak(url, null);
        // Stops while the speak request has not yet been played out. After idling, playback must
        // not have started.
        player.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());

        WordSpeaker.speak(url, null);
        // Idling lets preparation finish and playback start.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        player.stop();
        assertFalse(player.isPlaying());
        player.stop();
    }
}
