/*
 * Keeps a LinearLayout of TextView tabs inside a horizontal scroll view, built from the
 * ViewPager's adapter in setViewPager. A listener added to the pager records the page and scroll
 * fraction for onDraw, and recolours the tabs when a page is selected. The text colour setters
 * recolour at once. Indicator and divider colours and heights take effect only at the next draw.
 */
package com.tormevex.etool.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page title of its adapter. The selected tab has its own
 * text colour and an indicator bar under it that follows the pager's scrolling; clicking a tab
 * shows its page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements View.OnClickListener {
    private final LinearLayout mTabs;
    private final Paint mPaint = new Paint();
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegate;
    /**
     * The page at the left of the current scroll, and below it the fraction from 0 to 1 scrolled
     * toward the next page, as onPageScrolled reports them.
     */
    private int mPosition;
    private float mOffset;
    private int mTextColor = 0xFF666666;
    private int mSelectedTextColor = 0xFF333333;
    private int mIndicatorColor = 0xFF666666;
    private int mDividerColor = 0x1A000000;
    private int mIndicatorHeight;
    private int mUnderlineHeight;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to the full width when the tabs would be narrower,
        // so weight 1 spreads them out.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns drawing on for the indicator.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 3 dp in pixels: at density 2.0 the indicator is 6 px tall and the underline 2 px.
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        mUnderlineHeight = (int) getResources().getDisplayMetrics().density;
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Scrolling only moves the indicator, so it glides between tabs; the colours change once,
        // when a page is selected.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs();
            }
        });
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // Clearing first lets a later call rebuild the tabs; a null adapter leaves no tabs.
        mTabs.removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(16);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(this);
            // Width WRAP_CONTENT with weight 1 lets the tabs share spare width while each keeps at
            // least its text width.
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        mPosition = pager.getCurrentItem();
        updateTabs();
    }

    /** Shows the page of the clicked tab. */
    @Override
    public void onClick(View tab) {
        // A tab's index among the children is its page index, because the tabs were added in page
        // order.
        mPager.setCurrentItem(mTabs.indexOfChild(tab));
    }

    /** Receives the pager's page changes after the strip has followed them; call after setViewPager. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // mPager must already be set, or this throws a NullPointerException. Only the last
        // listener set stays on the pager, because the previous one is removed first.
        if (mDelegate != null) {
            mPager.removeOnPageChangeListener(mDelegate);
        }
        mDelegate = listener;
        mPager.addOnPageChangeListener(listener);
    }

    public void setTextColor(int color) {
        mTextColor = color;
        updateTabs();
    }

    public void setTextColorResource(int resId) {
        setTextColor(getResources().getColor(resId));
    }

    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        updateTabs();
    }

    public void setSelectedTextColorResource(int resId) {
        setSelectedTextColor(getResources().getColor(resId));
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    public void setIndicatorColorResource(int resId) {
        mIndicatorColor = getResources().getColor(resId);
    }

    public void setDividerColor(int color) {
        mDividerColor = color;
    }

    public void setDividerColorResource(int resId) {
        mDividerColor = getResources().getColor(resId);
    }

    public void setIndicatorHeight(int px) {
        mIndicatorHeight = px;
    }

    public void setUnderlineHeight(int px) {
        mUnderlineHeight = px;
    }

    private void updateTabs() {
        int selected = mPager == null ? -1 : mPager.getCurrentItem();
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == selected ? mSelectedTextColor : mTextColor);
        }
        invalidate();
    }

    /** Draws the underline, the indicator under the current tab (moving with the pager) and dividers. */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabs.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        mPaint.setColor(0x1A000000);
        canvas.drawRect(0, height - mUnderlineHeight, mTabs.getWidth(), height, mPaint);
        // min keeps the index inside the tab count if mPosition points past the last tab.
        View tab = mTabs.getChildAt(Math.min(mPosition, count - 1));
        float left = tab.getLeft();
        float right = tab.getRight();
        // Interpolates toward the next tab. With offset 0.25, between a tab spanning 0–100 and one
        // spanning 100–260: left = 0 + 0.25·100 = 25 and right = 100 + 0.25·160 = 140.
        if (mPosition < count - 1) {
            View next = mTabs.getChildAt(mPosition + 1);
            left += mOffset * (next.getLeft() - left);
            right += mOffset * (next.getRight() - right);
        }
        mPaint.setColor(mIndicatorColor);
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
        mPaint.setColor(mDividerColor);
        // Starting at 1 puts a one-pixel divider at each tab's left edge except the first,
        // spanning the middle half of the height.
        for (int i = 1; i < count; i++) {
            float x = mTabs.getChildAt(i).getLeft();
            canvas.drawRect(x, height / 4f, x + 1, height * 3 / 4f, mPaint);
        }
    }
}
