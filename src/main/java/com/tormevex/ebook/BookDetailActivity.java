/*
 * Loads one item's detail by id and shows its title and text in a scrolling text view. start puts
 * the id into the intent extra "id", and onCreate reads it back and asks TataDataMan for the
 * detail under the handler name. The answer comes back to this activity, which is the listener.
 * Subclasses override only handler() to load another kind of item.
 */
package com.tormevex.ebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.tools.etata.EBook;
import com.tormevex.tools.etata.TataDataMan;

/**
 * A book's detail from the server: its title and text.
 */
public class BookDetailActivity extends EToolActivity implements HttpModuleHandleListener {
    TextView textView;

    public static void openBookDetail(Long id, Activity activity) {
        start(activity, BookDetailActivity.class, id);
    }

    protected static void start(Activity activity, Class<?> cls, Long id) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    /**
     * The server's handler of this kind of item.
     */
    protected String handler() {
        return "QueryBookDetailHandler";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView = new TextView(this);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(textView);
        setContentView(scroll);
        // An intent without the extra asks for id 0.
        TataDataMan.getDataMan().loadDetail(handler(), getIntent().getLongExtra("id", 0), this);
    }

    @Override
    public void onComplete(Object tag, Object result) {
        // A null result takes the failure path, so the user sees the same toast as on a failed
        // request.
        if (result == null) {
            onFail(tag, null);
        } else {
            textView.setText(((EBook) result).getTitle() + "\n\n" + ((EBook) result).getContent());
        }
    }

    @Override
    public void onFail(Object tag, String msg) {
        ToastUtil.show("无法获取内容");
    }
}
