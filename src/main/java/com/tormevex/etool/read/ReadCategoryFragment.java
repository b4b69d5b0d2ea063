/*
 * Shows reading categories in a grid. Every resume first shows the cached category list and then
 * asks ReadArticleManager for a fresh one, while a swipe refresh only repeats the remote fetch.
 * All data flows through showCategories, which refills the list the adapter was created with.
 */
package com.tormevex.etool.read;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tormevex.etool.R;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.util.JsonBeanParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EListView.XListViewListener {
	/**
	 * The adapter holds this same list, so it is refilled in place and never reassigned.
	 */
	private List categories = new ArrayList();

	ReadCategoryAdapter adapter;

	SwipeRefreshLayout swipeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.read_category_index, container, false);
		adapter = new ReadCategoryAdapter(getActivity(), categories);
		GridView gv = (GridView) view.findViewById(R.id.topicList);
		gv.setOnItemClickListener(new CategoryItemClickListener(this));
		gv.setAdapter(adapter);
		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_dark);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void refreshData() {
		// The cache is shown first, so the grid has content while the remote fetch is under way.
		loadCache();
		fetchRemoteCategories();
	}

	public void loadCache() {
		try {
			ReadArticleManager dm = ReadArticleManager.getInstance();
			String data = dm.getPref("read_index_menus", "[]");
			// The cached JSON array, default "[]", is wrapped as {"datas": [...]} for
			// JsonBeanParser.toMap; a parse failure is only logged.
			data = "{\"datas\":" + data + "}";
			JSONObject obj = new JSONObject(data);
			Map maps = JsonBeanParser.toMap(ReadCategory.class, obj);
			showCategories((List) maps.get("datas"));
		} catch (JSONException e) {
			Log.w("cache", e);
		}
	}

	@Override
	public void onRefresh() {
		fetchRemoteCategories();
	}

	@Override
	public void onLoadMore() {

	}

	private void fetchRemoteCategories() {
		ReadArticleManager.getInstance().fetchCategories(new CategoryLoadListener(this));
	}

	public void showCategories(List cats) {
		if (cats != null) {
			// An empty list clears the grid, while null leaves the current categories shown.
			categories.clear();
			categories.addAll(cats);
			adapter.notifyDataSetChanged();
		}
	}

}
