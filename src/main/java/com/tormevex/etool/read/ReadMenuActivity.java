/*
 * Shows the titles of one category's articles. onCreate fills the list from ReadArticleManager's
 * stored copy and then asks it to fetch the category; onComplete replaces the list with the
 * result. showArticles keeps articles and the titles adapter in step, so a tapped position picks
 * the matching Article.
 */
package com.tormevex.etool.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;

import java.util.List;

/**
 * The articles of one reading category by title: the cached list at once, then the server's. A
 * tap opens the article.
 */
public class ReadMenuActivity extends EToolActivity implements AdapterView.OnItemClickListener, HttpModuleHandleListener {
	private List articles;
	private ArrayAdapter titles;

	/**
	 * The category name travels as the "menu" extra and also becomes the activity title.
	 */
	public static void open(String menuName, Activity activity) {
		Intent intent = new Intent(activity, ReadMenuActivity.class);
		intent.putExtra("menu", menuName);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String menuName = getIntent().getStringExtra("menu");
		setTitle(menuName);
		ListView listView = new ListView(this);
		titles = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(titles);
		listView.setOnItemClickListener(this);
		setContentView(listView);
		// Must come after the adapter setup, since showArticles writes into titles. showArticles
		// also needs a non-null list to loop over.
		showArticles(ReadArticleManager.getInstance().getMenuArticles(menuName));
		ReadArticleManager.getInstance().fetchMenuArticles(menuName, this);
	}

	public void showArticles(List list) {
		articles = list;
		titles.clear();
		for (Object article : list) {
			titles.add(((Article) article).getTitle());
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ReadBrowserActivity.openNews((Article) articles.get(position), this);
	}

	public void onComplete(Object key, Object result) {
		showArticles((List) result);
	}

	/**
	 * A failed fetch leaves the cached titles on screen.
	 */
	public void onFail(Object key, String err) {
	}
}
