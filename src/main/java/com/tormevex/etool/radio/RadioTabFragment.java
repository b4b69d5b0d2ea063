/*
 * Hosts the radio list in a ViewPager under a styled tab strip. The pager's adapter reports a
 * single page and creates one RadioFragment per index, caching it so repeated getItem calls return
 * the same instance. initView wires the pager and tabs, registers on the default EventBus and
 * starts a once-a-second Timer. onDestroyView unregisters and cancels the timer, so these two
 * steps must stay paired.
 */
package com.tormevex.etool.radio;

import android.app.Activity;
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

import com.tormevex.etool.R;
import com.tormevex.etool.ui.component.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RadioTabFragment extends Fragment {

	private mPagerAdapter adapter;
	private Fragment currentTab;
	private ViewPager contentPager;
	private PagerSlidingTabStrip tabs;
	private Timer timer;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.radiotab, container, false);
		initView(view);
		initTabsValue();
		return view;
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		// Cancelling ends the Timer thread; without it, ticks would keep arriving after the view
		// is gone.
		timer.cancel();
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	private void initView(View view) {

		contentPager = (ViewPager) view.findViewById(R.id.pager);
		// Pages are managed by this fragment's child manager, so they are saved and restored with it.
		adapter = new mPagerAdapter(getChildFragmentManager());
		contentPager.setAdapter(adapter);
		contentPager.setOffscreenPageLimit(4);

		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		tabs.setTextColorResource(R.color.black);
		// 分割线颜色修改
		tabs.setDividerColorResource(R.color.common_list_divider);
		// 滑动块颜色修改
		tabs.setIndicatorColorResource(R.color.red);
		tabs.setSelectedTextColorResource(R.color.red);
		tabs.setViewPager(contentPager);

		// The handler for this registration is onEventMainThread(String); onDestroyView unregisters.
		EventBus.getDefault().register(this);

		// Ticks every 1000 ms starting now, until onDestroyView cancels it. Each tick reaches the UI
		// thread only while the fragment is attached.
		timer = new Timer();
		timer.schedule(new mTimerTask(), 0, 1000);

		// Through the adapter's cache, this is the same RadioFragment the pager shows at index 0.
		currentTab = adapter.getItem(0);

		// With a one-page adapter, ViewPager clamps this index to the last page, which is index 0.
		contentPager.setCurrentItem(1);

	}

	private class mTimerTask extends TimerTask {
		@Override
		public void run() {
			// run executes on the Timer's own thread, so getActivity is checked and any UI work is
			// handed to runOnUiThread.
			Activity activity = getActivity();
			if (activity == null) {
				return;
			}

			activity.runOnUiThread(new Runnable() { // UI thread
				@Override
				public void run() {

				}
			});

		}
	}

	/**
	 * EventBus delivers every String posted to the default bus to this method on the main thread;
	 * the body is empty.
	 */
	public void onEventMainThread(String s) {
	}

	/**
	 * Runs after initView, so its indicator, divider and selected-text colors replace the ones set
	 * there. Heights are converted from dp to pixels for the current density; for example, 5 dp at
	 * density 2.0 gives 10 px, and the int cast truncates fractions.
	 */
	private void initTabsValue() {
		// 底部游标颜色
		tabs.setIndicatorColor(Color.WHITE);
		// tab之间分割线的颜色
		tabs.setDividerColor(Color.TRANSPARENT);
		// Tab的背景色
		tabs.setBackgroundColor(Color.WHITE);
		// tab下面线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.getResources().getDisplayMetrics()));
		// 游标的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.getResources().getDisplayMetrics()));
		// 选择的字颜色
		tabs.setSelectedTextColor(0xff333333);
		// 不选择的字颜色
		tabs.setTextColor(0xffa0a0a0);
	}

	private class mPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Keyed by the boxed page index. Entries are never removed, so each index keeps its first
		 * fragment.
		 */
		Map cacheFragment = new HashMap();

		public mPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return "test";
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = (Fragment) cacheFragment.get(i);
			if (fragment == null) {
				fragment = new RadioFragment();
				cacheFragment.put(i, fragment);
			}
			return fragment;
		}

	}

}
