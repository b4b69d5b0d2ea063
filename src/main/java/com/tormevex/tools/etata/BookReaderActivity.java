package com.tormevex.tools.etata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads books: the title and text of one book; a tap goes on to the next of the books given.
 */
public class BookReaderActivity extends EToolActivity {
    List<EBook> books;
    int index;
    TextView textView;

    /**
     * Opens the book among the books; the chapter, the history flag and the position are not used.
     */
    public static void openBook(Activity activity, String source, EBook book, List<EBook> books, String chapterId,
                                boolean fromHistory, int position) {
        Intent intent = new Intent(activity, BookReaderActivity.class);
        intent.putExtra("books", new ArrayList<EBook>(books));
        intent.putExtra("index", books.indexOf(book));
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        books = (List<EBook>) getIntent().getSerializableExtra("books");
        textView = new TextView(this);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show((index + 1) % books.size());
            }
        });
        ScrollView scroll = new ScrollView(this);
        scroll.addView(textView);
        setContentView(scroll);
        show(getIntent().getIntExtra("index", 0));
    }

    void show(int i) {
        index = i;
        textView.setText(books.get(i).getTitle() + "\n\n" + books.get(i).getContent());
    }
}
