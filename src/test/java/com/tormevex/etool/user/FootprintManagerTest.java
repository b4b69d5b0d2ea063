/*
 * Records three kinds of footprint and reads back the stored preference as JSON. This checks that
 * they are kept newest first, each with its own fields.
 */
package com.tormevex.etool.user;

import static org.junit.Assert.*;

import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FootprintManagerTest {

    @Test
    public void footprintsAreKeptNewestFirst() {
        FootprintManager.getInstance().record(Footprint.createListenFootprint(3L, "听了一篇文章", "Morning news", "http://img.example/3.png"));
        FootprintManager.getInstance().record(Footprint.createLookupFootprint("harbour", "n. 港口"));
        FootprintManager.getInstance().record(Footprint.createAddWordFootprint("harbour", "n. 港口"));

        // Gson parses into plain maps, and numbers come back as doubles, hence 3.0 for the
        // targetId of 3L.
        List<Map> stored = GsonProvider.getInstance().getGson().fromJson(SuperDataMan.getPref("user_footprints", "[]"), List.class);
        assertEquals(3, stored.size());
        // The footprint recorded last, the word added to the word book, is first.
        assertEquals("把一个单词加入了生词本", stored.get(0).get("action"));
        assertEquals("查了一个单词", stored.get(1).get("action"));
        assertEquals("n. 港口", stored.get(1).get("content"));
        assertEquals("Morning news", stored.get(2).get("title"));
        assertEquals(3.0, stored.get(2).get("targetId"));
    }
}
