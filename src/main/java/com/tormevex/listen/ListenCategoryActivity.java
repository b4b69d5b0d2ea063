/*
 * Lists the listen menus of one category, named by the "name" intent extra, inside an ad adapter
 * that places native ads at fixed positions supplied by AdMgr. Menus are fetched once, on the
 * first onResume, through ListenDataMan.listMenu with a ListMenuCallback bound to this activity,
 * and refreshPullData appends whatever list it receives. A download button for a related app is
 * shown only when the category name matches one of the keywords in appDatas.
 */
package com.tormevex.listen;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.AdMgr;
import com.tormevex.etool.EToolActivity;
import com.tormevex.base.UserConfig;
import com.tormevex.ebase.basic.ESlotConfig;
import com.tormevex.ebase.data.ListenMenu;
import com.tormevex.sdk.nativeads.TataAdAdapter;
import com.tormevex.sdk.nativeads.TataNativeAdPositioning;
import com.tormevex.sdk.nativeads.ViewBinder;

import java.util.ArrayList;
import java.util.List;

public class ListenCategoryActivity extends EToolActivity {

    private TextView tipText;
    private long maxNewsId = 0;
    private int fromIndex = 0;
    private int size = 10;
    private boolean pullLoadFlag = true;

    ListenAdapter<ListenMenu> mAdapter;
    private boolean isFirst = true;

    private boolean parentCallBack = true;


    private TextView titleText;
    private String categoryName;
    private View titleBar;
    private ListView mListView;

    private String channel = "all";
    private String label = "all";

    private View listViewBtn;

    private TataNativeAdPositioning.TataClientPositioning ttNativeAdPositioning;
    TataAdAdapter mAdAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listen_category);

        listViewBtn = findViewById(R.id.listViewBtn);
        mListView = (ListView) findViewById(R.id.xListView);

        mAdapter = new ListenAdapter<>(this, new ArrayList<ListenMenu>());

        ttNativeAdPositioning = getClientPosition();
        // The list view is given the ad adapter, which wraps mAdapter, so menu rows are added to
        // mAdapter while list positions also count the inserted ads.
        mAdAdapter = new TataAdAdapter(this, mAdapter, ttNativeAdPositioning);

        TTRender ttRender = new TTRender(new ViewBinder.Builder(R.layout.listen_file_simple_row_ad).titleId(R.id.title).build());

        mAdAdapter.registerAdRenderer(ttRender);
        mAdAdapter.setNativeEventListener(new NativeEventListener(this));

        mListView.setAdapter(mAdAdapter);

        categoryName = getIntent().getStringExtra("name");
        titleText = (TextView) findViewById(R.id.titleText);
        if (categoryName != null)
            titleText.setText(categoryName);

        titleBar = findViewById(R.id.titleBar);

        mListView.setOnItemClickListener(new ItemClickListener(this));

        View downloadAppBtn = findViewById(R.id.downloadAppBtn);
        downloadAppBtn.setOnClickListener(new DownloadClickListener(this));
        // The button starts hidden; only checkDownloadApp can reveal it, and only when a category
        // name was passed.
        downloadAppBtn.setVisibility(View.GONE);

        if (categoryName != null) {
            checkDownloadApp(downloadAppBtn);
        }

        requestAds();

    }

    private TataNativeAdPositioning.TataClientPositioning getClientPosition() {
        List<Integer> positions = AdMgr.getAdMgr().getCategory();
        TataNativeAdPositioning.Builder builder = TataNativeAdPositioning.newBuilder();

        // An empty position list builds a positioning with no fixed slots, and requestAds then
        // skips loading ads as well.
        if (positions.size() > 0) {
            for (Integer pos : positions) {
                builder.addFixedPosition(pos);
            }
        }

        return builder.build();
    }


    private void requestAds() {
        if (AdMgr.getAdMgr().getCategory().size() > 0) {
            mAdAdapter.loadAds(ESlotConfig.CATEGORY_SLOT_KEY);
        }
    }

    // Each entry: app name, download url, comma separated category keywords.
    private String[][] appDatas = {
            {"塔塔高考英语", "http://downloads.example/gaokao.apk", "高中,高考"},
            {"塔塔四六级", "http://downloads.example/cet.apk", "六级,四级"},
            {"塔塔小学英语", "http://downloads.example/xiaoxue.apk", "小学,初中"}

    };


    String[] cAppData = null;

    /**
     * Scans apps in table order and each app's keywords in order, stopping at the first keyword
     * that decides anything. For category "高考英语" the first app's "高中" misses, "高考" matches, so
     * cAppData becomes that entry and the button shows.
     */
    private void checkDownloadApp(View btn) {
        for (String[] appData : appDatas) {
            String[] keywords = appData[2].split(",");
            for (String keyword : keywords) {
                // This check comes first for every keyword, so if the running app's own name
                // contains the keyword the button stays hidden and the scan ends, even if the
                // category also contains it.
                if (UserConfig.APP_NAME.contains(keyword)) {
                    btn.setVisibility(View.GONE);
                    return;
                } else if (categoryName.contains(keyword)) {
                    cAppData = appData;
                    btn.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        refreshDatas();
    }

    @Override
    public void loginBack(View v) {
        finish();
    }

    public void refreshDatas() {
        // isFirst makes only the first onResume fetch menus; later resumes keep the list already
        // shown.
        if (isFirst) {
            isFirst = false;
            onLoad();
        }
    }

    private void onLoad() {
        ListenDataMan.getListenDataMan().listMenu(categoryName, new ListMenuCallback(this));
    }

    /**
     * A null list is ignored; data is appended and never replaces earlier rows, and listViewBtn
     * becomes visible once a non-empty list arrives.
     */
    public void refreshPullData(List<ListenMenu> data) {
        if (data != null) {
            if (data.size() > 0) {
                listViewBtn.setVisibility(View.VISIBLE);
            }

            mAdapter.addAll(data);
        }
    }

}
