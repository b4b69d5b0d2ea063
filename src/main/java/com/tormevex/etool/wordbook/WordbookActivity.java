/*
 * The book is loaded once in onCreate into a single list that backs both the adapter and the click
 * handler, so their positions agree. Changes made to the book elsewhere appear only when the
 * screen is created again.
 */
package com.tormevex.etool.wordbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;

import java.util.List;

/**
 * The words of the word book, newest first, with their spelling and meaning; a tapped word is
 * spoken.
 */
public class WordbookActivity extends EToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wordbook);
        final List<WordBookItem> words = WordBookManager.getInstance().loadItems();
        ListView list = (ListView) findViewById(R.id.wordList);
        // Resource id 0 is passed because getView inflates wordbook_row itself, so the adapter
        // never builds its default row view.
        list.setAdapter(new ArrayAdapter<WordBookItem>(this, 0, words) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows that the ListView hands back for reuse are only refilled, not inflated
                // again.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.wordbook_row, parent, false);
                }
                WordBookItem item = getItem(position);
                ((TextView) convertView.findViewById(R.id.word)).setText(item.getWord());
                ((TextView) convertView.findViewById(R.id.wordSpell)).setText(item.getSpell());
                ((TextView) convertView.findViewById(R.id.wordMeans)).setText(item.getMean());
                return convertView;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No completion listener is passed, so nothing on this screen reacts to the end of
                // the sound or to a load failure.
                WordSpeaker.speak(words.get(position).getSpeakUrl(), null);
            }
        });
    }
}
