/*
 * Both static entry points go through open, which packs the URL list and an optional text into an
 * intent; onCreate then builds in code a scrolling vertical column with the text first and one
 * image per URL.
 */
package com.tormevex.tools.etata;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.comment.Comment;
import com.tormevex.etool.util.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows images from the web, one under the other, with the text they go with.
 */
public class XgnyyImageViewActivity extends EToolActivity {

    public static void toImgViewerActOfOnline(Activity activity, String url) {
        // A single URL is wrapped in a one-element list and passed with no text, so the text view
        // above the image shows nothing.
        open(activity, Arrays.asList(url), null);
    }

    /**
     * The images of the comment with its text.
     */
    public static void toImageViewerAct(Activity activity, Comment comment) {
        open(activity, comment.getImglist(), comment.getContent());
    }

    private static void open(Activity activity, List<String> urls, String text) {
        Intent intent = new Intent(activity, XgnyyImageViewActivity.class);
        // The extra accepts only an ArrayList, and the list given here may not be one
        // (Arrays.asList returns a different class), so it is copied.
        intent.putStringArrayListExtra("urls", new ArrayList<String>(urls));
        intent.putExtra("text", text);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("text"));
        layout.addView(text);
        // The list is read back under the same "urls" key open wrote; an intent built any other
        // way can leave it null, and the loop then throws.
        for (String url : getIntent().getStringArrayListExtra("urls")) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            ImageLoader.display(image, url, 0);
            layout.addView(image);
        }
        // A ScrollView holds a single child, so the whole column goes in as one view and can be
        // scrolled when the images overflow the screen.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(layout);
        setContentView(scroll);
    }
}
