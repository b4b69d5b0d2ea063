/*
 * Checks word lookup through the shared SpeakDataMan: a single-word query, a line translated word
 * by word, and the in-memory cache keyed by word. Each asynchronous call is given an Answer, and
 * the test blocks on await() for its result.
 */
package com.tormevex.etool.listen;

import static org.junit.Assert.*;

import com.tormevex.ApiTest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeakDataManTest extends ApiTest {

    @Test
    public void looksUpKnownAndUnknownWords() {
        Answer known = new Answer();
        SpeakDataMan.getSpeakDataMan().query("Morning", known);
        // The query result is a map, and the parsed word sits under its "wordResult" key.
        WordQuery word = (WordQuery) ((Map) known.await().result).get("wordResult");
        assertEquals("Morning", word.getWord());
        assertFalse(word.getMean().isEmpty());
        assertFalse(word.getSpell().isEmpty());
        assertTrue(word.getSpeakResourceUrl().startsWith("http://"));

        Answer unknown = new Answer();
        SpeakDataMan.getSpeakDataMan().query("qwzxv", unknown);
        // An unknown word still yields a WordQuery under that key, but its meaning is null.
        assertNull(((WordQuery) ((Map) unknown.await().result).get("wordResult")).getMean());
    }

    @Test
    public void translatesALineWordByWord() {
        Answer meaning = new Answer();
        SpeakDataMan.getSpeakDataMan().query("good", meaning);
        // The meaning of "good" is fetched first, so the line translation below can be checked
        // against it.
        String good = ((WordQuery) ((Map) meaning.await().result).get("wordResult")).getMean();

        Answer line = new Answer();
        SpeakDataMan.getSpeakDataMan().queryLine("good qwzxv", line);
        String translation = (String) line.await().result;
        // The unknown word passes through as it stands, so the line holds both the known meaning
        // and the raw text. The translation string doubles as the failure message.
        assertTrue(translation, translation.contains(good) && translation.contains("qwzxv"));
    }

    @Test
    public void cachesQueriesByWord() {
        SpeakDataMan man = SpeakDataMan.getSpeakDataMan();
        assertNull(man.getCacheQuery("apple"));
        WordQuery query = new WordQuery();
        query.setWord("apple");
        query.setMean("苹果");
        man.putCacheQuery(query);
        assertEquals("苹果", man.getCacheQuery("apple").getMean());
    }
}
