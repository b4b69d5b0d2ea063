/*
 * Shows the listen category index as a swipe-refreshable list. When `items` is empty on resume it
 * first parses the cached "listen_index_category_menus" JSON and, if that still leaves it empty,
 * requests the index from ListenDataMan.listCategoryIndex; a swipe refresh or becoming visible
 * with no items triggers the same request. Every list delivered to refreshPullData is reshaped by
 * fixListMenu into group titles and two-item rows before being appended to the adapter, which was
 * built over `items`.
 */
package com.tormevex.listen;

import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.view.BaseVisualizerView;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.listen.ListenCategoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenCategoryFragment extends Fragment implements EListView.XListViewListener, SwipeRefreshLayout.OnRefreshListener {

    private View indexRightBtn;

    private String lastDigest = "";

    private long maxNewsId = 0;
    private int fromIndex = 0;
    private int size = 10;
    private boolean pullLoadFlag = true;

    private ListenCategoryAdapter<ListenCategoryItem> mAdapter;
    private boolean isFirst = true;

    private boolean parentCallBack = true;
    private View titleBar;

    private View listViewBtn;
    EListView mListView;

    BaseVisualizerView mBaseVisualizerView;
    SwipeRefreshLayout mSwipeLayout;


    private Visualizer mVisualizer;

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View root = inflate.inflate(R.layout.listen, container, false);

        listViewBtn = root.findViewById(R.id.listViewBtn);

        mListView = (EListView) root.findViewById(R.id.xListView);

        mListView.setPullLoadEnable(true);

        // The adapter is built over `items`, the same list whose size onResume and
        // setUserVisibleHint check to decide whether to load.
        mAdapter = new ListenCategoryAdapter<ListenCategoryItem>(getActivity(), items);

        mListView.setAdapter(mAdapter);

        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);

        titleBar = root.findViewById(R.id.titleBar);

        // The last of the pull-load calls wins, so loading more by pulling stays off; onLoadMore
        // is empty in any case.
        mListView.setPullLoadEnable(false);

        mSwipeLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);

        indexRightBtn = root.findViewById(R.id.indexRightBtn);
        indexRightBtn.setOnClickListener(new IndexRightClickListener(this));

        mBaseVisualizerView = (BaseVisualizerView) root.findViewById(R.id.visualizerView);
        mBaseVisualizerView.setOnClickListener(new VisualizerClickListener(this));


        return root;
    }


    @Override
    public void onResume() {
        super.onResume();

        // The cache is read first; the network request only runs when the cache leaves `items`
        // empty.
        if (items.size() < 1) {
            loadCache();

            if (items.size() < 1) {
                onLoad();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // mListView is null until onCreateView has run, so a visibility change before the view
            // exists starts no load, and onLoad never touches an unset mSwipeLayout.
            if (mListView != null) {

                if (items.size() < 1) {
                    onLoad();
                }
            }
        }

    }

    List<ListenCategoryItem> items = new ArrayList<ListenCategoryItem>();


    public void loadCache() {
        try {

            // The cache holds a bare JSON array, default "[]"; wrapping it as {"datas":[...]}
            // gives JsonBeanParser an object whose "datas" entry becomes the item list.
            String djson = ListenDataMan.getListenDataMan().getPref("listen_index_category_menus", "[]");
            String filejson = "{\"datas\":" + djson + "}";
            JSONObject obj = new JSONObject(filejson);
            Map<String, Object> tops = JsonBeanParser.toMap(ListenCategoryItem.class, obj);
            List lst = (List) tops.get("datas");
            refreshPullData(lst);
        } catch (JSONException e) {
            Log.w("cache", e);
        }
    }


    @Override
    public void onRefresh() {
        onLoad();
    }

    @Override
    public void onLoadMore() {
    }


    private boolean isLoad = false;

    private void onLoad() {
        isLoad = true;
        // The spinner is cleared in refreshPullData, and only when a non-null list arrives.
        mSwipeLayout.setRefreshing(true);
        ListenDataMan.getListenDataMan().listCategoryIndex(new CategoryIndexCallback(this));
    }


    public void refreshPullData(List<ListenCategoryItem> data) {

        if (data != null) {
            if (data.size() > 0) {
                listViewBtn.setVisibility(View.VISIBLE);
            }

            mSwipeLayout.setRefreshing(false);

            // fixListMenu rewrites `data` in place, so the adapter receives the titled and paired
            // rows rather than the raw items.
            fixListMenu(data);
            mAdapter.addAll(data);
            mListView.stopRefresh();
        }
    }

    // Inserts a title item before each category group and pairs the items of a group into rows of two.
    public void fixListMenu(List<ListenCategoryItem> data) {
        // An empty list is left unchanged and gets no title.
        if (data.size() >= 1) {
            String category = data.get(0).getCategory();
            ListenCategoryItem listen = new ListenCategoryItem();
            listen.setTitle(category);

            data.add(0, listen);
            // Index 0 is the new title and index 1 the first item of that category, so the scan
            // starts at 2. Inserting a title at i shifts the current item to i+1, which the next
            // pass sees as same-category and skips: A1,A2,B1 becomes T(A),A1,A2,T(B),B1.
            for (int i = 2; i < data.size(); i++) {
                ListenCategoryItem item = data.get(i);
                String nCategory = item.getCategory();

                if (!nCategory.equalsIgnoreCase(category)) {
                    ListenCategoryItem title = new ListenCategoryItem();
                    title.setTitle(nCategory);
                    data.add(i, title);
                    category = nCategory;
                }
            }

            // Items with a null category stand alone and restart pairing; others alternate between
            // starting a row and filling the right side of the row before. With T(A),A1,A2,A3
            // where only T(A) has a null category, the rows are T(A), A1 with right A2, then A3
            // with no right.
            boolean startsPair = true;
            ListenCategoryItem parent = null;


            List<ListenCategoryItem> paired = new ArrayList<>();

            for (ListenCategoryItem item : data) {
                if (item.getCategory() == null) {
                    paired.add(item);
                    startsPair = true;
                    continue;
                }

                if (startsPair) {
                    parent = item;
                    paired.add(item);
                    startsPair = false;
                } else {
                    parent.right = item;
                    startsPair = true;
                }
            }

            // Clearing and refilling the same list hands the result back through the caller's
            // reference.
            data.clear();
            data.addAll(paired);

        }
    }


}
