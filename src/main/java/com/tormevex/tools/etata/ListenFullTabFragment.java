/*
 * Shows a four-page swipeable screen inside a fragment, using a ViewPager of child fragments
 * together with a PagerSlidingTabStrip and four hand-built tabs, each a label plus an underline.
 * Swiping reaches selectTab through the page-change listener registered on the strip. Clicking a
 * hand-built tab calls setCurrentItem, which moves the pager and so also ends in the same
 * restyling. onCreateView must run initView before initTabsValue, because the latter reuses the
 * strip found in initView and applies its colours after the ones set there. A separate button
 * opens the query screen through ListenForwardHelper.
 */
package com.tormevex.tools.etata;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormevex.etool.radio.RadioFragment;
import com.tormevex.etool.radio.RadioTabFragment;
import com.tormevex.etool.ui.component.PagerSlidingTabStrip;
import com.tormevex.listen.ListenCategoryFragment;
import com.tormevex.listen.ListenForwardHelper;
import com.tormevex.radio.R;

public class ListenFullTabFragment extends Fragment {

    ViewPager contentPager;
    private mPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    /**
     * The hand-built tabs, their labels and their underlines are held in index order 0 to 3, so
     * selectTab can highlight the one that matches the pager position.
     */
    private View localTab, webTab, strongTab, tab4;
    private TextView localBookText, webHeadText, strongHeadText, tabText4;
    private View selectedLine, selectedLine2, selectedLine3, selectedLine4;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listenfulltypetab, container, false);

        initView(view);
        initTabsValue();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void initView(View view) {

        contentPager = (ViewPager) view.findViewById(R.id.listentypepager);
        adapter = new mPagerAdapter(getChildFragmentManager());
        contentPager.setAdapter(adapter);
        // One page on each side of the current one stays alive. Pages further away are destroyed
        // by the FragmentStatePagerAdapter, which saves their state and recreates them through
        // getItem when the user returns.
        contentPager.setOffscreenPageLimit(1);

        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.listentypetabs);
        tabs.setTextColorResource(com.tormevex.base.R.color.black);
        tabs.setDividerColorResource(com.tormevex.base.R.color.common_list_divider);
        tabs.setIndicatorColorResource(com.tormevex.base.R.color.red);
        tabs.setSelectedTextColorResource(com.tormevex.base.R.color.red);
        tabs.setViewPager(contentPager);
        // This listener is registered on the strip once the strip is bound to the pager.
        // onPageSelected restyles the hand-built tabs for the new page, and scroll progress is
        // ignored.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                selectTab(position);
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }
        });

        selectedLine = view.findViewById(com.tormevex.read.R.id.selectedLine);
        selectedLine2 = view.findViewById(com.tormevex.read.R.id.selectedLine2);
        selectedLine3 = view.findViewById(com.tormevex.read.R.id.selectedLine3);
        selectedLine4 = view.findViewById(R.id.selectedLine4);
        localBookText = (TextView) view.findViewById(com.tormevex.read.R.id.localBookText);
        webHeadText = (TextView) view.findViewById(com.tormevex.read.R.id.webHeadText);
        strongHeadText = (TextView) view.findViewById(com.tormevex.read.R.id.strongHeadText);
        tabText4 = (TextView) view.findViewById(R.id.tabText4);

        localTab = view.findViewById(com.tormevex.read.R.id.localTab);
        webTab = view.findViewById(com.tormevex.read.R.id.webTab);
        strongTab = view.findViewById(com.tormevex.read.R.id.strongTab);
        tab4 = view.findViewById(R.id.tab4);

        // Each tab view jumps to the page with the same index in mPagerAdapter.getItem. The order
        // is 0 top, 1 category, 2 radio tab, 3 radio list.
        localTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(0);
            }
        });

        webTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(1);
            }
        });

        strongTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(2);
            }
        });

        tab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentPager.setCurrentItem(3);
            }
        });

        view.findViewById(R.id.queryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ListenForwardHelper.toListenQuery(getActivity());
            }
        });

        // selectTab is called directly because the pager already starts at page 0.
        // setCurrentItem(0) reports no page change when the page stays the same, so onPageSelected
        // would not fire to style the first tab.
        selectTab(0);
        contentPager.setCurrentItem(0);
    }

    /**
     * Gives the label at index item the main colour and the other three grey 0xff808080, and shows
     * only that tab's underline. Any value other than 0, 1 or 2, including negative ones, falls to
     * the last branch and highlights the fourth tab. It calls getResources, so the fragment must
     * be attached.
     */
    public void selectTab(int item) {
        if (item == 0) {
            localBookText.setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            webHeadText.setTextColor(0xff808080);
            tabText4.setTextColor(0xff808080);
            strongHeadText.setTextColor(0xff808080);

            selectedLine.setVisibility(View.VISIBLE);
            selectedLine2.setVisibility(View.GONE);
            selectedLine3.setVisibility(View.GONE);
            selectedLine4.setVisibility(View.GONE);
        } else if (item == 1) {
            webHeadText.setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            strongHeadText.setTextColor(0xff808080);
            tabText4.setTextColor(0xff808080);
            localBookText.setTextColor(0xff808080);


            selectedLine.setVisibility(View.GONE);
            selectedLine2.setVisibility(View.VISIBLE);
            selectedLine3.setVisibility(View.GONE);
            selectedLine4.setVisibility(View.GONE);
        } else if (item == 2) {
            strongHeadText.setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            tabText4.setTextColor(0xff808080);
            webHeadText.setTextColor(0xff808080);
            localBookText.setTextColor(0xff808080);

            selectedLine.setVisibility(View.GONE);
            selectedLine2.setVisibility(View.GONE);
            selectedLine3.setVisibility(View.VISIBLE);
            selectedLine4.setVisibility(View.GONE);
        } else {
            strongHeadText.setTextColor(0xff808080);
            tabText4.setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            webHeadText.setTextColor(0xff808080);
            localBookText.setTextColor(0xff808080);

            selectedLine.setVisibility(View.GONE);
            selectedLine2.setVisibility(View.GONE);
            selectedLine3.setVisibility(View.GONE);
            selectedLine4.setVisibility(View.VISIBLE);
        }
    }



    /**
     * This runs after initView, so the indicator, divider and text colours set here are applied
     * after the resource colours set there.
     */
    private void initTabsValue() {
        tabs.setIndicatorColor(Color.WHITE);

        // set divider color
        tabs.setDividerColor(Color.TRANSPARENT);

        // set background color
        tabs.setBackgroundColor(Color.WHITE);

        // set height
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                        .getDisplayMetrics()));
        // Both heights convert dp to pixels by screen density and then truncate. At density 2.0
        // the underline is 2 px and the indicator 10 px. At density 0.75 the underline works out
        // to 0.75 and truncates to 0 px.
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                        .getDisplayMetrics()));

        tabs.setSelectedTextColor(0xff333333);
        tabs.setTextColor(0xffa0a0a0);
    }


    /**
     * Creates a new fragment for each of the four positions, in the order the tab clicks expect. A
     * position above 3 would return null, but getCount limits the pager to positions 0 to 3.
     */
    private class mPagerAdapter extends FragmentStatePagerAdapter {

        public mPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = new ListenTopFragment();
            } else if (position == 1) {
                fragment = new ListenCategoryFragment();
            } else if (position == 2) {
                fragment = new RadioTabFragment();
            } else if (position == 3) {
                fragment = new RadioFragment();
            }
            return fragment;

        }

        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets the same fixed title string.
            return "塔塔英语";
        }
    }
}
