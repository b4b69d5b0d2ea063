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
        SharedDatabaseManager manager = SharedDatabaseManager.getInstance();
        List tables = manager.getWritableSqlHelper().query(
                "select name from sqlite_master where type='table' and name<>'android_metadata' order by name", null);
        assertEquals(5, tables.size());
        assertEquals("favorite_news", ((String[]) tables.get(0))[0]);
        assertEquals("web_addr", ((String[]) tables.get(4))[0]);

        manager.getWritableSqlHelper().executeWithArgs("insert into web_addr(title,url,time) values(?,?,?)",
                new String[]{"VOA", "http://api.example/voa", "1"});
        manager.getWritableSqlHelper().executeWithArgs("insert into web_addr(title,url,time) values(?,?,?)",
                new String[]{"BBC", "http://api.example/bbc", "2"});
        List rows = manager.getWritableSqlHelper().query("select title,url from web_addr order by time", null);
        assertEquals(2, rows.size());
        assertArrayEquals(new String[]{"BBC", "http://api.example/bbc"}, (String[]) rows.get(1));
        assertEquals("VOA", manager.getWritableSqlHelper().queryFirst("select title from web_addr where url=?",
                new String[]{"http://api.example/voa"}));
    }
}
