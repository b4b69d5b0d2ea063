package com.tormevex.etool.wordbook;

import com.google.gson.JsonSyntaxException;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The word book, persisted as one JSON array of items under "wordbook_words", newest word first.
 * Every call reads the preference again, so all screens see the same book without a copy to keep
 * in step.
 */
public class WordBookManager {
    private static WordBookManager wm = null;

    private WordBookManager() {
    }

    public static synchronized WordBookManager getInstance() {
        if (wm == null) {
            wm = new WordBookManager();
        }
        return wm;
    }

    public boolean contains(String word) {
        return indexOf(loadItems(), word) >= 0;
    }

    /**
     * Puts the item first. A word already in the book is replaced, so a word is never kept twice.
     * Items without a word are ignored.
     */
    public synchronized void add(WordBookItem item) {
        if (item == null || item.getWord() == null)
            return;
        List<WordBookItem> items = loadItems();
        int index = indexOf(items, item.getWord());
        if (index >= 0)
            items.remove(index);
        items.add(0, item);
        saveItems(items);
    }

    public synchronized void remove(String word) {
        List<WordBookItem> items = loadItems();
        int index = indexOf(items, word);
        if (index < 0)
            return;
        items.remove(index);
        saveItems(items);
    }

    private static int indexOf(List<WordBookItem> items, String word) {
        if (word == null)
            return -1;
        for (int i = 0; i < items.size(); i++) {
            if (word.equals(items.get(i).getWord()))
                return i;
        }
        return -1;
    }

    /**
     * An empty book when nothing is stored or the stored JSON is malformed.
     */
    public List<WordBookItem> loadItems() {
        String result = SuperDataMan.getPref("wordbook_words", "[]");
        try {
            WordBookItem[] items = GsonProvider.getInstance().getGson().fromJson(result, WordBookItem[].class);
            if (items != null)
                return new ArrayList<WordBookItem>(Arrays.asList(items));
        } catch (JsonSyntaxException e) {
        }
        return new ArrayList<WordBookItem>();
    }

    private void saveItems(List<WordBookItem> items) {
        SuperDataMan.savePref("wordbook_words", GsonProvider.getInstance().getGson().toJson(items));
    }
}
