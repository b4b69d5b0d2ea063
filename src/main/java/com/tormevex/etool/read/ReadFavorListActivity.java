package com.tormevex.etool.read;

import android.os.Bundle;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.view.SwipeListView;

/**
 * The favourite articles, newest first. A tap opens one; a row swiped left shows its remove action.
 */
public class ReadFavorListActivity extends EToolActivity {
	SwipeListView listView;
	FavorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new SwipeListView(this);
		listView.setOnItemClickListener(new FavorItemClickListener(this));
		setContentView(listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	/**
	 * Reads the favourites again into a new adapter, which also closes a row left swiped open.
	 */
	public void refreshList() {
		adapter = new FavorAdapter(this, ReadArticleManager.getInstance().getFavorites(), listView);
		adapter.setActionListener(new FavorRemoveListener(this));
		listView.setAdapter(adapter);
	}
}
