/*
 * Shows a list of radio entries grouped under category header rows, with swipe-to-refresh. On the
 * first resume it fills the list from a cached JSON string and then requests the index from
 * RadioDataMan. Both paths end in refreshPullData, which inserts header rows through fixListMenu
 * before handing the rows to the adapter. Tapping a row that has a category opens it in
 * RadioBrowserActivity.
 */
package com.tormevex.etool.radio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tormevex.etool.R;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.ui.listview.EListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EListView.XListViewListener {

	RadioAdapter mAdapter;

	EListView mListView;

	private long maxNewsId = 0;

	private int fromIndex = 0;

	private int size = 10;

	private boolean pullLoadFlag = true;

	SwipeRefreshLayout mSwipeLayout;

	private boolean isFirst = true;

	private boolean parentCallBack = true;
	private View listViewBtn; 
	private View titleBar; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.radio, container, false);
		listViewBtn = view.findViewById(R.id.listViewBtn);

		mListView = (EListView) view.findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		mAdapter = new RadioAdapter(getActivity(), new ArrayList<Radio>());
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		
		titleBar = view.findViewById(R.id.titleBar);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position is shifted down by one before indexing the adapter, so list
				// position 1 maps to adapter item 0.
				Radio radio = mAdapter.getItem(position - 1);
				// category headers have no category and are not clickable
				if (radio != null && radio.getCategory() != null) {
					RadioBrowserActivity.open(radio, getActivity());
				}
			}
		});

		// This last call wins, so pull-to-load-more ends up disabled. Pull-to-refresh was turned
		// off above, which leaves the SwipeRefreshLayout as the only refresh gesture.
		mListView.setPullLoadEnable(false);

		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshDatas();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void refreshDatas() {
		// isFirst makes the cache load and the remote request run only on the first resume of this
		// instance; later resumes do nothing.
		if (isFirst) {
			isFirst = false;
			loadCache();
			onLoad();
		}
	}

	public void loadCache() {
		try {
			RadioDataMan dm = RadioDataMan.getDataMan();
			String data = dm.getPref("radio_index_menus", "[]");
			// The cached value is a JSON array, default "[]", so it is wrapped as {"datas": [...]}
			// for JsonBeanParser.toMap, and the result is read back under the same key. A
			// malformed cache only logs a warning and leaves the list as it is.
			data = "{\"datas\":" + data + "}";
			JSONObject obj = new JSONObject(data);
			Map maps = JsonBeanParser.toMap(Radio.class, obj);
			refreshPullData((List) maps.get("datas"));
		} catch (JSONException e) {
			Log.w("cache", e);
		}
	}
	
	@Override
	public void onRefresh() {
		onLoad();
	}

	private void onLoad() {
		// The spinner is turned on here and turned off only inside the callback, after the rows
		// have been passed to refreshPullData.
		mSwipeLayout.setRefreshing(true);
		RadioDataMan.getDataMan().listIndex(new RadioManListener() {
			@Override
			public void listIndex(List radios) {
				refreshPullData(radios);
				mSwipeLayout.setRefreshing(false);
			}
		});
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Replaces the adapter's rows. A null list is ignored, and the button is only ever shown, never
	 * hidden.
	 */
	public void refreshPullData(List radios) {
		if (radios != null) {
			if(radios.size() > 0 ){
				listViewBtn.setVisibility(View.VISIBLE);
			}
			fixListMenu(radios);
			mAdapter.addAll(radios);
			mListView.stopLoading();
		}
	}
	
	// Inserts a header item (named after the category) before each run of radios of the same category.
	public void fixListMenu(List radios){
		if(radios.size() < 1){
			return ;
		}
		
		Radio r1 = (Radio) radios.get(0);
		String lastGroup = r1.getCategory();
		r1 = new Radio();
		r1.setName(lastGroup);
		radios.add(0, r1);
		
		// After the first insert, index 0 is the first header and index 1 is the first radio,
		// whose category already matches, so scanning starts at 2. Example with categories A, A,
		// B: the list becomes [A-header, a1, a2, b1]; at i=3, b1 differs, so a B-header goes in at
		// 3, and the extra i++ steps past the shifted b1. Names are compared ignoring case, and
		// the passed list is changed in place.
		for(int i = 2 ;i < radios.size(); i ++){
			Radio r2 = (Radio) radios.get(i);
			String groupName =  r2.getCategory();
			if(!groupName.equalsIgnoreCase(lastGroup)){
				r2 = new Radio();
				r2.setName(groupName);
				radios.add(i, r2);
				i ++;
				lastGroup = groupName;
			} 
		}
	}
	

}
