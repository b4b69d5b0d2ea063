package com.tormevex.etool.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a refresh header and a "load more" footer. The header is always row 0, so
 * adapter items start at position 1; headers added by callers go inside that same row. Pulling
 * past the top refreshes when pull refresh is on; clicking the footer or scrolling to the end
 * loads more when pull load is on.
 */
public class EListView extends ListView implements AbsListView.OnScrollListener {

    /** Receives the list's refresh and load-more requests. */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private final LinearLayout mHeader;
    private final TextView mHeaderText;
    private final TextView mFooterText;
    private XListViewListener mListener;
    private boolean mPullRefresh = true;
    private boolean mPullLoad;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mScrolling;

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        mHeaderText = newLabel(context, "正在刷新...", pad);
        mHeaderText.setVisibility(View.GONE);
        mHeader.addView(mHeaderText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addHeaderView(mHeader, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterText = newLabel(context, "加载更多", pad);
        mFooterText.setVisibility(View.GONE);
        mFooterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    private static TextView newLabel(Context context, String text, int pad) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setPadding(pad, pad, pad, pad);
        return label;
    }

    /** Puts the view inside the list's header row, so adapter items still start at position 1. */
    @Override
    public void addHeaderView(View v) {
        mHeader.addView(v);
    }

    public void setXListViewListener(XListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefresh = enable;
        if (!enable) {
            stopRefresh();
        }
    }

    /** Shows the "load more" footer, or hides it and stops loading more. */
    public void setPullLoadEnable(boolean enable) {
        mPullLoad = enable;
        mLoading = false;
        mFooterText.setText("加载更多");
        mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderText.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooterText.setText("加载更多");
    }

    /** Ends loading more; with noMore the footer goes away until pull load is enabled again. */
    public void stopLoadMore(boolean noMore) {
        stopLoadMore();
        if (noMore) {
            setPullLoadEnable(false);
        }
    }

    /** Ends both a refresh and a load more. */
    public void stopLoading() {
        stopRefresh();
        stopLoadMore();
    }

    private void startLoadMore() {
        if (mPullLoad && !mLoading && !mRefreshing && mListener != null) {
            mLoading = true;
            mFooterText.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    private void startRefresh() {
        if (mPullRefresh && !mRefreshing && !mLoading && mListener != null) {
            mRefreshing = true;
            mHeaderText.setVisibility(View.VISIBLE);
            mListener.onRefresh();
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (isTouchEvent && deltaY < 0 && getFirstVisiblePosition() == 0) {
            startRefresh();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user reaching the footer loads more, not the first layout.
        if (mScrolling && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }
}
