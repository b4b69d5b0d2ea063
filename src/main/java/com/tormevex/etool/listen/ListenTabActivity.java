/*
 * Shows one ViewPager page per entry of PAGE_IDS, each a new ListenCategoryFragment, and lets
 * callers switch pages by menu id.
 */
package com.tormevex.etool.listen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.tormevex.etool.R;
import com.tormevex.radio.XiaoYouFragmentActivity;

/**
 * Hosts the listen index as a page; the pages are known by their menu ids.
 */
public class ListenTabActivity extends XiaoYouFragmentActivity {
    /**
     * An id's index here is its page's position, and the pager's page count follows this array's
     * length.
     */
    private static final int[] PAGE_IDS = {R.id.menu5};
    ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_tab);
        pager = (ViewPager) findViewById(R.id.listenPager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new ListenCategoryFragment();
            }

            @Override
            public int getCount() {
                return PAGE_IDS.length;
            }
        });
    }

    /**
     * A menu id that is not in PAGE_IDS leaves the current page as it is; smooth animates the
     * scroll.
     */
    public void selectMainTab(int menuId, boolean smooth) {
        for (int i = 0; i < PAGE_IDS.length; i++) {
            if (PAGE_IDS[i] == menuId) {
                pager.setCurrentItem(i, smooth);
            }
        }
    }
}
