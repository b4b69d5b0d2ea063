/*
 * Shows the listening categories as section titles, each followed by rows that hold up to two
 * entries. The list is filled first from a cached JSON string in preferences and then from a
 * ListenDataMan request. onResume calls refreshDatas, which runs loadCache and then onLoad only
 * once per fragment instance. Both paths feed refreshPullData, which reshapes the list through
 * fixListMenu before adding it to the adapter. A swipe refresh reruns onLoad, and the buttons and
 * visualizer view open ListenerBrowserActivity or switch tabs depending on ListenMgr's play state.
 */
package com.tormevex.etool.listen;

import com.tormevex.listen.ListenMgr;
import com.tormevex.listen.ListenDataMan;
import com.tormevex.listen.ListenCategoryAdapter;
import android.annotation.SuppressLint;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormevex.etool.R;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.view.BaseVisualizerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListenCategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EListView.XListViewListener {

    private long    maxNewsId = 0;
    private int        fromIndex = 0;
    private int        size = 10;
    private boolean    pullLoadFlag = true;
    /**
     * Guards refreshDatas so the cache load and the first request happen on the first onResume
     * only; later resumes leave the list unchanged until a swipe refresh.
     */
    private boolean isFirst = true;
    private boolean parentCallBack = true;

    BaseVisualizerView mBaseVisualizerView;

    SwipeRefreshLayout mSwipeLayout;
    EListView mListView;
    private ListenCategoryAdapter mAdapter;
    private View titleBar;
    private View listViewBtn;
    private View indexRightBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.listen, container, false);

        listViewBtn = view.findViewById(R.id.listViewBtn);

        mListView = (EListView) view.findViewById(R.id.xListView);
        mListView.setPullLoadEnable(true);
        mAdapter = new ListenCategoryAdapter(getActivity(), new ArrayList<ListenCategoryItem>());
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(true);
        // The list's own pull-refresh is off because the surrounding SwipeRefreshLayout handles
        // pull-down through onRefresh.
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(this);
        titleBar = view.findViewById(R.id.titleBar);
        // This last call wins over the earlier true settings, so pull-to-load stays off and new
        // data comes only through the swipe layout.
        mListView.setPullLoadEnable(false);

        mSwipeLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);

        indexRightBtn = view.findViewById(R.id.indexRightBtn);
        indexRightBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // During whole-list playback the button reopens the last browser page; otherwise
                // it switches to the menu5 tab, which requires the host activity to be a
                // ListenTabActivity or the cast throws.
                if(ListenMgr.isPlayAllList()){
                    ListenerBrowserActivity.openLast(getActivity());
                } else {
                    ((ListenTabActivity)(getActivity())).selectMainTab(R.id.menu5, true);
                }
            }
        });

        mBaseVisualizerView = (BaseVisualizerView)view.findViewById(R.id.visualizerView);
        mBaseVisualizerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ListenerBrowserActivity.openLast(getActivity());
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取数据
        refreshDatas();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void refreshDatas() {
        if (isFirst) {
            isFirst = false;
            loadCache();
            onLoad();
        }
    }

    public void loadCache() {
        try {
            ListenDataMan.getListenDataMan();
            // Wraps the stored JSON array in an object under "datas" so JsonBeanParser.toMap can
            // map it to ListenCategoryItem beans; with nothing stored, the default gives
            // {"datas":[]}.
            String menuStr = "{\"datas\":" + ListenDataMan.getPref("listen_index_category_menus", "[]") + "}";
            JSONObject catMenusObj = new JSONObject(menuStr);

            List<ListenCategoryItem> items = (List<ListenCategoryItem>) JsonBeanParser.toMap(ListenCategoryItem.class, catMenusObj).get("datas");
            refreshPullData(items);
        } catch (JSONException e) {
            Log.w("cache", e);
        }

    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    /**
     * 获取（更新）数据
     */
    private void onLoad() {
        // The spinner is switched on by hand because onLoad also runs from refreshDatas, not only
        // from a swipe gesture.
        mSwipeLayout.setRefreshing(true);
        ListenDataMan listenDataMan = ListenDataMan.getListenDataMan();
        listenDataMan.listCategoryIndex(new ListenDataListener<ListenCategoryItem>() {
            @Override
            public void callBack(Class cls, List<ListenCategoryItem> datas, PageInfo pageInfo, Map map) {
                // The spinner stops on every reply, but only a non-empty list replaces the rows
                // shown.
                mSwipeLayout.setRefreshing(false);
                if(datas != null && datas.size() > 0) {
                    // Clearing here rather than before the request keeps the cached rows visible
                    // until non-empty data arrives.
                    mAdapter.clear();
                    refreshPullData(datas);
                }
            }

            @Override
            public void param(Map map) {

            }
        });
    }


    /**
     * 刷新下拉数据
     * @param result 数据列表
     */
    public void refreshPullData(List result) {

        if (result != null) {
            if (result.size() > 0) {
                // listViewBtn is only ever made visible here and is never hidden again in this
                // class.
                listViewBtn.setVisibility(View.VISIBLE);
            }

            // fixListMenu changes the passed list in place, so the adapter receives the reshaped
            // rows.
            fixListMenu(result);


            mAdapter.addAll(result);

            mListView.stopLoadMore();
        }
    }

    /**
     * Puts a title item before each category and joins its entries two per row; e.g. categories
     * [A,A,A,B] become [title A, A1 with right A2, A3, title B, B1].
     */
    public void fixListMenu(List<ListenCategoryItem> dataList) {
        if(dataList.size() >= 1){
            String cateName  = dataList.get(0).getCategory();

            ListenCategoryItem cateItem = new ListenCategoryItem();
            cateItem.setTitle(cateName);
            dataList.add(0, cateItem);

            // insert a title item before each new category
            for(int i = 2; i < dataList.size(); i++){
                ListenCategoryItem rowItem = dataList.get(i);
                String category = rowItem.getCategory();
                if(!category.equalsIgnoreCase(cateName)){
                    cateName = category;
                    ListenCategoryItem titleItem = new ListenCategoryItem();
                    titleItem.setTitle(category);
                    dataList.add(i, titleItem);

                }
            }

            // pair consecutive items of a category into left/right rows
            List<ListenCategoryItem> pairedList = new ArrayList<ListenCategoryItem>();
            boolean flag = true;
            ListenCategoryItem leftItem = null;
            for(ListenCategoryItem item : dataList){
                // Items with a null category are treated as titles and kept as their own rows. A
                // title resets flag, so the next entry opens a new left slot and an odd last entry
                // gets no right partner.
                if(item.getCategory() == null){
                    pairedList.add(item);
                    flag = true;
                } else {
                    if(flag){
                        flag = false;
                        pairedList.add(item);
                        leftItem = item;
                    } else {
                        leftItem.right = item;
                        flag = true;
                    }
                }

            }
            // Copying back into the same list lets the caller's reference see the reshaped rows.
            dataList.clear();
            dataList.addAll(pairedList);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @SuppressLint("NewApi")
    private void setupVisualizerFxAndUi() {
        // Ties the visualizer to the audio session of the shared ListenMgr.mp player, so that
        // player must exist before this runs.
        int audioSessionId = ListenMgr.mp.getAudioSessionId();
        // Create the Visualizer object and attach it to our media player.
        mVisualizer = new Visualizer(audioSessionId);
        // getCaptureSizeRange()[1] is the largest supported size; Android accepts a capture size
        // change only while the Visualizer is disabled, so it is set before setEnabled(true).
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        mBaseVisualizerView.setVisualizer(mVisualizer);
        mVisualizer.setEnabled(true);
    }

    /**
     * Created in setupVisualizerFxAndUi and handed to mBaseVisualizerView for drawing.
     */
    private Visualizer mVisualizer;
}
