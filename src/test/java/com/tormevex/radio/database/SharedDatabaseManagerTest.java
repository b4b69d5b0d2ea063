/*
 * Checks the shared database from SharedDatabaseManager: its schema holds five user tables, and
 * SqlHelper writes and reads rows, with query returning each row as a String array and queryFirst
 * the first column of the first row.
 */
package com.tormevex.radio.database;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedDatabaseManagerTest {

    @Test
    public void createsTablesAndStoresRows() {
        SqlHelper sql = SharedDatabaseManager.getInstance().getWritableSqlHelper();
        List tables = sql.query(
                "select name from sqlite_master where type='table' and name not in ('android_metadata','sqlite_sequence') order by name", null);
        // The Android metadata and autoincrement bookkeeping tables are excluded, so the five
        // names, sorted alphabetically, run from favorite_news to web_addr.
        assertEquals(5, tables.size());
        assertEquals("favorite_news", ((String[]) tables.get(0))[0]);
        assertEquals("web_addr", ((String[]) tables.get(4))[0]);

        sql.executeWithArgs("insert into web_addr(title,url,time) values(?,?,?)",
                new String[]{"VOA", "http://api.example/voa", "1"});
        sql.executeWithArgs("insert into web_addr(title,url,time) values(?,?,?)",
                new String[]{"BBC", "http://api.example/bbc", "2"});
        List rows = sql.query("select title,url from web_addr order by time", null);
        assertEquals(2, rows.size());
        // Ordered by time, "1" before "2", the BBC row comes second.
        assertArrayEquals(new String[]{"BBC", "http://api.example/bbc"}, (String[]) rows.get(1));
        // web_addr holds only the two rows inserted here, so the VOA row, inserted first, has id
        // 1.
        assertEquals("1", sql.queryFirst("select id from web_addr where url=?",
                new String[]{"http://api.example/voa"}));
        assertEquals(2, sql.query("select id from web_addr", null).size());
    }
}
