/*
 * Shows an article's lines for follow reading. The article is fetched by its "id" extra. showLines
 * parses its content into one row per timed paragraph, with a matching start time in milliseconds
 * in times. A tap stores that row's time, resets the player and prepares the follow-read audio
 * asynchronously. onPrepared then seeks to the stored time and starts. The player is released when
 * the screen is destroyed.
 */
package com.tormevex.readfollow;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Follow reading: the timed lines of a listening article, one a row; a tap plays the article's
 * follow-read audio from that line, for the user to read after it.
 */
public class FollowReadBrowserActivity extends EToolActivity implements AdapterView.OnItemClickListener,
        MediaPlayer.OnPreparedListener {
    /**
     * Matches <p data-time="M:S">text</p>: group 1 holds whole minutes, group 2 seconds with an
     * optional fraction, group 3 the inner HTML. The lazy .*? stops each match at the first </p>,
     * and paragraphs not in this form are skipped.
     */
    private static final Pattern LINE = Pattern.compile("<p data-time=\"(\\d+):([\\d.]+)\">(.*?)</p>");

    ArrayAdapter<String> mAdapter;
    /**
     * times.get(i) is the start in milliseconds of row i; both are filled in the same loop.
     */
    final List<Integer> times = new ArrayList<Integer>();
    String followReadUrl;
    /**
     * One player is reused for every tap.
     */
    MediaPlayer player = new MediaPlayer();
    /**
     * Carries the tapped row's time from onItemClick to onPrepared, which runs later.
     */
    private int startAt;

    /**
     * id is the listening article's; type names its kind, "listen", the one kind with follow-read
     * material.
     */
    public static void open(String id, String type, Context context) {
        Intent intent = new Intent(context, FollowReadBrowserActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.xListView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        player.setOnPreparedListener(this);
        // The "id" extra must be a decimal number, or Long.valueOf throws NumberFormatException.
        ListenDataMan.getListenDataMan().listArticle(Long.valueOf(getIntent().getStringExtra("id")), new HttpModuleHandleListener() {
            @Override
            public void onComplete(Object tag, Object result) {
                // A null article is handled like a failure, with the same toast.
                if (result == null) {
                    onFail(tag, null);
                } else {
                    showLines((ListenActicle) result);
                }
            }

            @Override
            public void onFail(Object tag, String msg) {
                ToastUtil.show(FollowReadBrowserActivity.this, "加载失败");
            }
        });
    }

    void showLines(ListenActicle acticle) {
        ((TextView) findViewById(R.id.titleText)).setText(acticle.getTitle());
        followReadUrl = acticle.getFollowReadUrl();
        Matcher m = LINE.matcher(acticle.getContent());
        while (m.find()) {
            // "1:02.5" gives (1 × 60 + 2.5) × 1000 = 62500 ms; the float result is truncated to
            // int.
            times.add((int) ((Integer.parseInt(m.group(1)) * 60 + Float.parseFloat(m.group(2))) * 1000));
            // Html.fromHtml turns the inner markup and entities into plain text for the row.
            mAdapter.add(Html.fromHtml(m.group(3)).toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startAt = times.get(position);
        // reset returns the player to idle, which setDataSource requires when a source was already
        // set.
        player.reset();
        try {
            player.setDataSource(followReadUrl);
            // Returns at once; playback starts only in onPrepared.
            player.prepareAsync();
        } catch (IOException e) {
            ToastUtil.show(this, "播放失败");
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Seeks before start, so playback begins at the tapped line rather than at zero.
        mp.seekTo(startAt);
        mp.start();
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources; it cannot be used after this.
        player.release();
        super.onDestroy();
    }
}
