/*
 * Shows the articles of one listen menu in a list with native ads placed at fixed rows, and lets
 * the user play an article, open the menu's download list or toggle the menu as a favourite.
 * onCreate reads the menu name, id and menu object from the intent, wraps ListenFileListAdapter in
 * a TataAdAdapter and starts a one-second timer that redraws the list. The first onResume runs
 * onLoad, which shows cached articles and then replaces them with the network result, and requests
 * ads; onRefresh runs onLoad again, and onDestroy cancels the timer.
 */
package com.tormevex.listen;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.etool.EToolActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.ebase.basic.ESlotConfig;
import com.tormevex.etool.listen.ListenActicle;
import com.tormevex.ebase.data.ListenMenu;
import com.tormevex.sdk.nativeads.NativeEventListener;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ListenFileListActivity extends EToolActivity implements EListView.XListViewListener {
    ListenFileListAdapter mAdapter;
    ListenMenu menu;
    ListView mListView;
    /**
     * Read from the intent extra "id", with 0 when it is absent; its string form is the key for
     * the article cache and the favourite store.
     */
    Long menuId;
    View listViewBtn;
    TextView desc;

    /**
     * Does nothing: onLoad fetches the whole menu in one request, so there is no further page to
     * append.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Created on the thread that builds the activity, so runnables posted to it run on the UI
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Runs its task on a background thread of its own; it keeps running until onDestroy cancels
     * it.
     */
    Timer timer;
    TataAdAdapter mAdAdapter;
    private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;
    /**
     * Makes the initial load and ad request run on the first onResume only, not on every return to
     * this screen.
     */
    private boolean isFirstFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_filelist);
        listViewBtn = findViewById(R.id.noListViewBtn);
        desc = (TextView) findViewById(R.id.desc);
        mListView = (ListView) findViewById(R.id.xListView);
        // Starts empty and is filled by onLoad.
        mAdapter = new ListenFileListAdapter(this, new ArrayList<ListenActicle>());

        menuName = getIntent().getStringExtra("name");
        menuId = getIntent().getLongExtra("id", 0);
        menu = (ListenMenu) getIntent().getSerializableExtra("menu");
        // The ad positions have to exist before the ad adapter is built, because they are passed
        // to its constructor.
        ttNativeAdPositioning = getClientPosition();

        // The list view gets this wrapper rather than mAdapter, so ad rows are mixed in with the
        // article rows.
        mAdAdapter = new TataAdAdapter(this, mAdapter, ttNativeAdPositioning);
        TTRender tt = new TTRender(new ViewBinder.Builder(R.layout.listen_file_simple_row_ad).titleId(R.id.title).textId(R.id.subtitle).build());
        mAdAdapter.registerAdRenderer(tt);
        mAdAdapter.setNativeEventListener(new NativeEventListener() {
            @Override
            public void onAdLoadSuc(String slot, int pos) {
            }

            @Override
            public void onAdLoadFial(String msg, int errorCode) {
            }

            @Override
            public void onAdImpress(String slot, int pos) {
            }

            @Override
            public void onAdClick(String slot, int pos) {
            }

            @Override
            public void onRemovAd(String slot, int pos) {
            }
        });

        // From here on, the positions the list reports count ad rows as well as articles.
        mListView.setAdapter(mAdAdapter);
        TextView titleView = (TextView) findViewById(R.id.titleText);
        if (menuName != null) {
            titleView.setText(menuName);
        }

        timer = new Timer();
        // Refresh download progress once per second on the UI thread
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // notifyDataSetChanged must run on the UI thread, so the timer thread only posts
                // it through the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, 0, 1000);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
                // The row id, not the position, indexes the articles; the bounds check skips any
                // row whose id falls outside the article list.
                if (id >= 0 && id < mAdapter.listenActicles.size()) {
                    final ListenActicle acticle = mAdapter.listenActicles.get((int) id);
                    ListenerGoUtil
                            .clickPlay(acticle, ListenFileListActivity.this);
                }
            }
        });

        final TextView favorView = (TextView) findViewById(R.id.favorBtn);
        favorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The label is set from isFavor after the toggle, so it shows the stored state and
                // not just the opposite of the previous text.
                String id = String.valueOf(menuId);
                ListenMenuDataMan.getDataMan().toggleFavor(id);
                if (ListenMenuDataMan.getDataMan().isFavor(id)) {
                    favorView.setText("取消收藏");
                } else {
                    favorView.setText("添加收藏");
                }

            }
        });

        // Gives the button its first label with the same rule the click handler uses.
        String id = String.valueOf(menuId);
        if (ListenMenuDataMan.getDataMan().isFavor(id)) {
            favorView.setText("取消收藏");
        } else {
            favorView.setText("添加收藏");
        }

        // The button is only hidden when the feature is off; its click listener stays attached.
        if (!UserConfig.TATA_MENU_FAVOR_SUPPORT) {
            favorView.setVisibility(View.GONE);
        }

    }

    /**
     * Each category index from AdMgr becomes one fixed ad position; an empty list builds a
     * positioning with no ad rows.
     */
    private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
        List<Integer> categorys = AdMgr.getAdMgr().getCategory();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();
        if (categorys.size() > 0) {
            for (Integer pos : categorys) {
                builder.addFixedPosition(pos);
            }
        }
        return builder.build();
    }

    private void requestAds() {
        // Loads ads only when at least one ad position exists.
        if (AdMgr.getAdMgr().getCategory().size() > 0) {
            mAdAdapter.loadAds(ESlotConfig.CATEGORY_SLOT_KEY);
        }
    }

    /**
     * Opens the download list for this menu, passing its id and name.
     */
    public void toDownload(View view) {
        ListenForwardHelper.toListenDownloadListActivity(this, menuId, menuName);
    }

    public void refreshDownload() {
        mAdapter.refreshProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstFlag) {
            isFirstFlag = false;
            onLoad();
            requestAds();
        }
    }

    @Override
    public void loginBack(View v) {
        finish();
    }

    @Override
    public void onRefresh() {
        onLoad();
    }

    /**
     * Cached articles show at once, then the network result replaces them. With 5 cached and 7
     * fetched, the list shows 5 and then 7, not 12. On failure the cached rows stay.
     */
    private void onLoad() {
        desc.setText("正在加载...");
        List<ListenActicle> data = ListenDataMan.getListenDataMan()
                .loadCacheByMenu(String.valueOf(menuId));
        if (data != null && data.size() > 0) {
            refreshPullData(data);

            desc.setText("正在加载...");
            listViewBtn.setVisibility(View.GONE);
        }
        ListenDataMan.getListenDataMan().listActicleByMenu(menuId,
                new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object cbdata, String err) {
                    }

                    @Override
                    @SuppressWarnings("unchecked")
                    public void onComplete(Object cbdata,
                                           Object resp) {
                        // Clears first so that the cached rows added above are not listed twice.
                        clearData();
                        mAdapter.addAll((List<ListenActicle>) resp);
                    }
                });
    }

    public void clearData() {
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void refreshPullData(List<ListenActicle> moreData) {
        if (moreData != null) {
            if (moreData.size() > 0) {
                listViewBtn.setVisibility(View.VISIBLE);
            }
            mAdapter.addAll(moreData);
        }
    }

    private String menuName;

    /**
     * Cancelling the timer stops further redraws being posted after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

}
