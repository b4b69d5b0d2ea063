/*
 * Searches listen menus by the typed word and lists their names. A tap on the search button sends
 * the trimmed text to ListenDataMan.queryMenu, with this activity as the listener. onComplete
 * refills menus and the adapter from the same result in the same order, so row i always shows
 * menus.get(i). onItemClick relies on that match to open the tapped menu's file list. A failed
 * search only shows a toast and leaves the previous rows in place.
 */
package com.tormevex.listen;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.tormevex.ebase.data.ListenMenu;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the listen menus by a typed word; a tap on one opens its articles.
 */
public class ListenQueryActivity extends EToolActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        HttpModuleHandleListener {
    EditText queryText;
    ArrayAdapter<String> mAdapter;
    /**
     * The menus behind the rows, in row order; only onComplete changes it, together with the
     * adapter.
     */
    final List<ListenMenu> menus = new ArrayList<ListenMenu>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_query);
        queryText = (EditText) findViewById(R.id.queryText);
        findViewById(R.id.queryBtn).setOnClickListener(this);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.xListView);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Surrounding spaces are removed before the word is sent.
        ListenDataMan.getListenDataMan().queryMenu(queryText.getText().toString().trim(), this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onComplete(Object tag, Object result) {
        // Cleared first, so a new search replaces the previous menus instead of adding to them.
        menus.clear();
        menus.addAll((List<ListenMenu>) result);
        // The names are cleared as well, so the rows and menus stay the same length.
        mAdapter.clear();
        for (ListenMenu menu : menus) {
            mAdapter.add(menu.getMenuName());
        }
    }

    @Override
    public void onFail(Object tag, String msg) {
        ToastUtil.show("搜索失败");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is also the index into menus, because both were filled in the same
        // loop.
        ListenMenu menu = menus.get(position);
        ListenForwardHelper.toListenListFileActivity(this, menu.getId(), menu.getMenuName(), menu);
    }
}
