/*
 * Hosts three swipeable pages in a ViewPager and keeps a hand-built header of three text tabs,
 * each with an underline, in step with the current page. Tapping a header tab sets the pager item,
 * and every page change reported through the PagerSlidingTabStrip listener calls selectTab to
 * recolor the header. Pages are created on demand by a FragmentStatePagerAdapter, and the screen
 * opens on the middle page.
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
import com.tormevex.radio.R;

public class ListenTypeTabFragment extends Fragment {


    private mPagerAdapter adapter;
    ViewPager contentPager;

    private View selectedLine, selectedLine2;

    private PagerSlidingTabStrip tabs;

    private TextView localBookText, webHeadText;

    private View localTab;
    private View webTab;

    private View selectedLine3;

    private View strongTab;

    private TextView strongHeadText;


    public ListenTypeTabFragment() {
    }

    /**
     * initView must run before initTabsValue, because it finds the tab strip that initTabsValue
     * styles.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listentypetab, container, false);

        initView(view);

        initTabsValue();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView(View view) {
        contentPager = (ViewPager) view.findViewById(R.id.listentypepager);
        adapter = new mPagerAdapter(getChildFragmentManager());
        contentPager.setAdapter(adapter);
        // With a limit of 1 and the middle page selected, pages 0 and 2 are both kept alive, so
        // all three pages exist while page 1 is shown.
        contentPager.setOffscreenPageLimit(1);

        //指示器Tabs
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.listentypetabs);
        // These resource colors are overwritten by initTabsValue, which runs afterwards, so the
        // values set there are the ones that take effect.
        tabs.setTextColorResource(com.tormevex.base.R.color.black);
        tabs.setDividerColorResource(com.tormevex.base.R.color.common_list_divider);
        tabs.setIndicatorColorResource(com.tormevex.base.R.color.red);
        tabs.setSelectedTextColorResource(com.tormevex.base.R.color.red);

        tabs.setViewPager(contentPager);

        // The listener is registered on the tab strip rather than the pager, because the strip has
        // already taken the pager's listener in setViewPager.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        selectedLine = view.findViewById(com.tormevex.read.R.id.selectedLine);
        selectedLine2 = view.findViewById(com.tormevex.read.R.id.selectedLine2);
        selectedLine3 = view.findViewById(com.tormevex.read.R.id.selectedLine3);

        localBookText = (TextView) view.findViewById(com.tormevex.read.R.id.localBookText);

        webHeadText = (TextView) view.findViewById(com.tormevex.read.R.id.webHeadText);

        strongHeadText = (TextView) view.findViewById(com.tormevex.read.R.id.strongHeadText);

        localTab = view.findViewById(com.tormevex.read.R.id.localTab);
        webTab = view.findViewById(com.tormevex.read.R.id.webTab);
        strongTab = view.findViewById(com.tormevex.read.R.id.strongTab);

        localTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                contentPager.setCurrentItem(0);
            }
        });

        webTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                contentPager.setCurrentItem(1);
            }
        });

        strongTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentPager.setCurrentItem(2);
            }
        });

        // Sets the header state directly, so the starting highlight does not depend on the pager
        // firing a page-selected callback.
        selectTab(1);

        contentPager.setCurrentItem(1);
    }

    /**
     * Highlights the chosen header tab in the main color, grays the other two with 0xFF808080, and
     * shows only that tab's underline. Any index other than 0 or 1 selects the third tab. It reads
     * colors through getResources, so the fragment must be attached when it is called.
     */
    public void selectTab(int index) {
        if (index == 0) {
            localBookText
                    .setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            webHeadText.setTextColor(0xFF808080);
            strongHeadText.setTextColor(0xFF808080);
            selectedLine.setVisibility(View.VISIBLE);
            selectedLine2.setVisibility(View.GONE);
            selectedLine3.setVisibility(View.GONE);
        } else if (index == 1) {
            webHeadText.setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            strongHeadText.setTextColor(0xFF808080);

            localBookText
                    .setTextColor(0xFF808080);
            selectedLine.setVisibility(View.GONE);
            selectedLine2.setVisibility(View.VISIBLE);
            selectedLine3.setVisibility(View.GONE);
        } else {
            strongHeadText.setTextColor(getResources().getColor(com.tormevex.base.R.color.main_color));
            webHeadText.setTextColor(0xFF808080);
            localBookText
                    .setTextColor(0xFF808080);
            selectedLine.setVisibility(View.GONE);
            selectedLine2.setVisibility(View.GONE);
            selectedLine3.setVisibility(View.VISIBLE);
        }
    }

    private class mPagerAdapter extends FragmentStatePagerAdapter {
        public mPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * A new fragment is created each time the pager asks for a page. Positions outside 0 to 2
         * would return null, but getCount keeps the pager within that range.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment tabFragment = null;
            // The order here is 0, 2, 1 in code. Position 1 is the radio tab and position 2 is
            // the radio list.
            if (position == 0) {
                tabFragment = new ListenCategoryFragment();
            } else if (position == 2) {
                tabFragment = new RadioFragment();
            } else if (position == 1) {
                tabFragment = new RadioTabFragment();
            }
            return tabFragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every page gets the same title, so the strip shows identical labels on all three
            // tabs.
            return "塔塔英语";
        }

    }

    private void initTabsValue() {
        tabs.setIndicatorColor(Color.WHITE);
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setBackgroundColor(Color.WHITE);
        // Converts dp to pixels for the current screen density; at density 2.0, the 1 dp underline
        // becomes 2 px and the 5 dp indicator becomes 10 px. Any fractional part is cut off by the
        // int cast.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        tabs.setSelectedTextColor(0xFF333333);
        tabs.setTextColor(0xFFA0A0A0);

    }
}
