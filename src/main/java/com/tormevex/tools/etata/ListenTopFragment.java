/*
 * Shows a list of listening articles under a header grid of categories, fed first from a local
 * cache and then from a network request. onCreateView builds the views and wraps the list adapter
 * in a native-ad adapter, and onResume calls refreshDatas, which runs once per fragment instance.
 * Both the cached load and the network load end in refreshPullData, which refills the grid list
 * and passes the hot list to the list adapter. Taps on list rows go through openTarget, which
 * picks a destination screen by article type, and taps on grid cells open a category by title.
 */
package com.tormevex.tools.etata;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.tormevex.baike.BaikeDetailActivity;
import com.tormevex.base.AdMgr;
import com.tormevex.base.UserConfig;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.base.http.MonitorDataMan;
import com.tormevex.etool.util.JsonBeanParser;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.ebase.data.ListenMenu;
import com.tormevex.etool.radio.Radio;
import com.tormevex.ebase.data.TataActicle;
import com.tormevex.ebook.BookDetailActivity;
import com.tormevex.listen.ListenForwardHelper;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.radio.R;
import com.tormevex.etool.read.ReadBrowserActivity;
import com.tormevex.readfollow.FollowReadBrowserActivity;
import com.tormevex.sdk.nativeads.NativeResponse;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNative;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;
import com.tormevex.stat.graph.StatGraph;
import com.tormevex.etool.radio.RadioBrowserActivity;
import com.tormevex.listen.TTRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenTopFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, EListView.XListViewListener {
    private ListView mListView;


    private View titleBar;


    private GridView gridView;

    //右边索引按钮
    private View indexRightBtn;

    private View listViewBtn;

    private long maxNewsId = 0;

    private int fromIndex = 0;

    private int size = 10;

    private boolean pullLoadFlag = true;

    private boolean isFirst = true;

    private boolean parentCallBack = true;

    SwipeRefreshLayout mSwipeLayout;

    TataAdAdapter mAdAdapter;

    private ListenCategoryAdapter topAdapter;
    private ListenTopAdapter mAdapter;

    private TataNativeAdPositioning.TataClientPositioning youDaoNativeAdPositioning;

    /**
     * Inflates the header and creates gridView and topAdapter, both of which refreshPullData and
     * the grid click listener use later, so it must run before any data arrives.
     */
    private View getHeaderView(ViewGroup container) {
        View topView = LayoutInflater.from(getActivity()).inflate(R.layout.listen_top_head, container, false);
        gridView = (GridView) topView.findViewById(R.id.topicList);
        topAdapter = new ListenCategoryAdapter(getActivity(), items);
        gridView.setAdapter(topAdapter);
        setOverScrollMode();
        return topView;
    }

    @SuppressLint("NewApi")
    public void setOverScrollMode() {
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public ListenTopFragment() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.listen_top, container, false);

        listViewBtn = view.findViewById(com.tormevex.read.R.id.listViewBtn);

        mListView = (ListView) view.findViewById(R.id.xListView);

        // The list adapter is built around acticles, and the row click handler later reads from
        // that same list, so clicks resolve only to entries that list holds.
        mAdapter = new ListenTopAdapter(getActivity(), acticles);
        View topView = getHeaderView(mListView);
        // The header is added before setAdapter because older ListView versions reject headers
        // added after an adapter is set.
        mListView.addHeaderView(topView);

        youDaoNativeAdPositioning = getClientPosition();
        // The ad adapter wraps mAdapter, so ad rows are mixed into the list positions; any
        // position from the ListView must be mapped back through getOriginalPosition before it can
        // index acticles.
        mAdAdapter = new TataAdAdapter(getActivity(), mAdapter, youDaoNativeAdPositioning);

        TTRender render = new TTRender(
                new ViewBinder.Builder(R.layout.ad_row)
                        .titleId(R.id.title)
                        .textId(com.tormevex.user.R.id.subtitle)
                        .build());
        mAdAdapter.registerAdRenderer(render);
        mAdAdapter.setNativeEventListener(new TataNative.TataNativeEventListener() {
            public void onNativeImpression(View adView, NativeResponse response) {
                // String concatenation turns whatever getCreativeId returns into text, including
                // null, which becomes "null".
                String creativeId = "" + response.getCreativeId();
                MonitorDataMan.getDataMan().transfer(creativeId, "duoting-top-index-impress");
                // Each impression is reported twice: once to MonitorDataMan and once as a page
                // stat whose key is prefixed with the product name.
                StatGraph.doPageStat(getActivity(), UserConfig.product + "-top-index-impress", creativeId, new HashMap<String, String>());
            }

            public void onNativeClick(View adView, NativeResponse response) {
                String creativeId = "" + response.getCreativeId();
                MonitorDataMan.getDataMan().transfer(creativeId, "duoting-top-index-click");
                StatGraph.doPageStat(getActivity(), UserConfig.product + "-top-index-click", creativeId, new HashMap<String, String>());
            }
        });

        mListView.setAdapter(mAdAdapter);

        titleBar = view.findViewById(com.tormevex.base.R.id.titleBar);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(com.tormevex.base.R.color.main_color,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_dark);


        indexRightBtn = view.findViewById(R.id.indexRightBtn);

        indexRightBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ListenForwardHelper.toListenQuery(getActivity());
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // skip the header row
                int clickPosition = position - 1;
                // The header takes row 0, so the first article row is tapped as position 1 and
                // becomes 0 before the ad mapping.
                TataActicle acticle = acticles.get(mAdAdapter.getOriginalPosition(clickPosition));

                if (acticle != null) openTarget(acticle);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // The grid has no header, so position indexes items directly.
                TataActicle acticle = items.get(position);
                if (acticle != null)
                    ListenForwardHelper.toListenCategoryActivity(getActivity(), acticle.getTitle());
            }
        });
        return view;
    }

    /**
     * 识别 target 跳转
     *
     * @param acticle
     */
    final void openTarget(TataActicle acticle) {

        if (acticle != null) {
            if (acticle.isListen()) {

                try {
                    ListenActicle listenActicle = (ListenActicle) JsonBeanParser.toBean(ListenActicle.class, (Map<String, Object>) acticle.getTarget());
                    if (listenActicle.followRead()) {
                        FollowReadBrowserActivity.open(String.valueOf(acticle.getId()), "listen", getActivity());
                    } else {
                        ListenerBrowserActivity.openById(acticle.getId(), getActivity());
                    }
                } catch (Exception e) {
                    ListenerBrowserActivity.openById(acticle.getId(), getActivity());
                }

            } else if (acticle.isBook()) {
                BookDetailActivity.openBookDetail(acticle.getId(), getActivity());
            } else if (acticle.isRead()) {
                ReadBrowserActivity.open(acticle.getId(), getActivity());
            } else if (acticle.isBike()) {
                try {
                    BaikeDetailActivity.open(acticle.getId(), getActivity());
                } catch (Exception e) {
                }
            } else if (acticle.isRadio()) {

                try {
                    RadioBrowserActivity.open((Radio) JsonBeanParser.toBean(Radio.class, (Map<String, Object>) acticle.getTarget()), getActivity());
                } catch (Exception e) {

                }
            } else if (acticle.isTataMenu()) {
                try {
                    NewTataCollectionDetailActivity.toNewTataCollectionDetailActivity(getActivity(), acticle);
                } catch (Exception e) {
                }

            } else if (acticle.isListenMenu()) {
                try {
                    ListenMenu menu = (ListenMenu) JsonBeanParser.toBean(ListenMenu.class, (Map<String, Object>) acticle.getTarget());
                    ListenForwardHelper.toListenListFileActivity(getActivity(), menu.getId(), menu.getMenuName(), menu);
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Turns each index from AdMgr into one fixed ad slot. For example, a list holding 3 and 8
     * yields two fixed positions, 3 and 8, and an empty list yields a positioning with no fixed
     * slots.
     */
    private TataNativeAdPositioning.TataClientPositioning getClientPosition() {

        List<Integer> poss = AdMgr.getAdMgr().getDuotingIndexPos();

        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        for (Integer position : poss) {
            builder.addFixedPosition(position);
        }

        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Since refreshDatas acts only while isFirst is true, only the first resume triggers
        // loading; later reloads come from the swipe gesture through onRefresh.
        refreshDatas();


    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public void refreshDatas() {

        if (isFirst) {
            isFirst = false;

            Map<String, Object> maps = TataDataMan.getDataMan().loadListenTopCache();
            List<TataActicle> tops = (List<TataActicle>) maps.get("tops");
            List<TataActicle> hots = (List<TataActicle>) maps.get("hots");

            // Cached data is shown if either list exists, which gives the screen content before
            // the network answer comes back.
            if (tops != null || hots != null) {

                refreshPullData(tops, hots);
            }

            // The network load runs whether or not the cache had data.
            onLoad();
        }
    }


    @Override
    public void onRefresh() {

        onLoad();

    }

    @Override
    public void onLoadMore() {


    }

    /**
     * Starts the ad load, shows the refresh spinner, and requests fresh data. Both the failure and
     * success callbacks turn the spinner off, so it does not stay on after the request ends.
     */
    private void onLoad() {
        mAdAdapter.loadAds("YOUR_AD_UNIT_ID");
        mSwipeLayout.setRefreshing(true);
        TataDataMan.getDataMan().listTopListen(new HttpModuleHandleListener() {
            public void onFail(Object tag, String msg) {
                mSwipeLayout.setRefreshing(false);
            }

            public void onComplete(Object tag, Object result) {
                Map<String, Object> maps = (Map<String, Object>) result;
                List<TataActicle> tops = (List<TataActicle>) maps.get("tops");
                List<TataActicle> hots = (List<TataActicle>) maps.get("hots");

                // Either list may be null here; the code only logs that case and still passes both
                // lists to refreshPullData, which copes with a null tops list.
                if (tops != null && hots != null) {
                } else {
                    Log.i("index", "no more content");
                }

                refreshPullData(tops, hots);

                // The spinner is turned off after the views are updated, and is turned off even if
                // refreshPullData swallowed an error.
                mSwipeLayout.setRefreshing(false);
            }

        });
    }

    List<TataActicle> acticles = new ArrayList<TataActicle>();
    /**
     * Backing list for the header grid, shared with ListenCategoryAdapter and indexed directly by
     * grid click positions.
     */
    ArrayList<TataActicle> items = new ArrayList<TataActicle>();

    /**
     * A null tops list empties the grid. Any exception here, including one from a null hots list, is
     * swallowed. The views keep whatever state they had reached.
     */
    public void refreshPullData(List<TataActicle> tops, List<TataActicle> hots) {
        try {
            listViewBtn.setVisibility(View.VISIBLE);

            // The grid list is replaced rather than appended to, so repeated loads never duplicate
            // grid entries.
            items.clear();
            if (tops != null) {
                items.addAll(tops);
            }
            topAdapter.notifyDataSetChanged();

            mAdapter.addAll(hots);
        } catch (Exception e) {


        }

    }
}
