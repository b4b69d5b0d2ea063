package com.tormevex.etool.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tormevex.etool.ui.component.PagerSlidingTabStrip;
import com.tormevex.etool.ui.listview.EListView;
import com.tormevex.etool.view.BaseVisualizerView;
import com.tormevex.radio.HomeViewPager;
import com.tormevex.radio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVisualizer;

@RunWith(RobolectricTestRunner.class)
public class ViewsInflateTest {
    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    /** Counts the list's requests. */
    static class Requests implements EListView.XListViewListener {
        int refreshes;
        int loads;

        public void onRefresh() {
            refreshes++;
        }

        public void onLoadMore() {
            loads++;
        }
    }

    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void listLoadsMoreFromItsFooterAndKeepsItemsFromPositionOne() {
        EListView list = (EListView) inflater.inflate(R.layout.radio, null).findViewById(R.id.xListView);
        TextView callerHeader = new TextView(RuntimeEnvironment.getApplication());
        list.addHeaderView(callerHeader);
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        Requests requests = new Requests();
        list.setXListViewListener(requests);
        list.setPullRefreshEnable(false);
        list.setPullLoadEnable(true);
        layout(list, 480, 800);

        assertEquals(1, list.getHeaderViewsCount());
        assertEquals("a", list.getItemAtPosition(1));
        assertEquals("c", list.getItemAtPosition(3));

        TextView footer = (TextView) ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
        assertEquals("加载更多", footer.getText().toString());
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        footer.performClick();
        assertEquals(1, requests.loads);
        assertEquals("正在加载...", footer.getText().toString());
        list.stopLoadMore();
        footer.performClick();
        assertEquals(2, requests.loads);
        list.stopLoadMore(true);
        assertEquals(View.GONE, footer.getVisibility());
        footer.performClick();
        assertEquals(2, requests.loads);
        assertEquals(0, requests.refreshes);
    }

    @Test
    public void tabStripShowsOneTabPerPageAndSelectsTheClickedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.radiotab);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        final String[] titles = {"新闻", "音乐", "英语"};
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return titles.length;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) activity.findViewById(R.id.tabs);
        strip.setViewPager(pager);
        strip.setSelectedTextColor(0xff333333);
        strip.setTextColor(0xffa0a0a0);
        final int[] selected = {-1};
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                selected[0] = position;
            }
        });

        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("英语", ((TextView) tabs.getChildAt(2)).getText().toString());
        assertEquals(0xff333333, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        tabs.getChildAt(2).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, selected[0]);
        assertEquals(0xff333333, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
        assertEquals(0xffa0a0a0, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        strip.draw(new Canvas(Bitmap.createBitmap(480, 48, Bitmap.Config.ARGB_8888)));
    }

    /** Keeps the top of every rectangle drawn on it. */
    static class TopsCanvas extends Canvas {
        final List<Float> tops = new ArrayList<Float>();

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            tops.add(top);
        }
    }

    @Test
    public void visualizerRedrawsWithEachCapture() {
        BaseVisualizerView view = (BaseVisualizerView) inflater.inflate(R.layout.listen, null).findViewById(R.id.visualizerView);
        layout(view, 96, 64);
        TopsCanvas flat = new TopsCanvas();
        view.draw(flat);
        assertEquals(8, flat.tops.size());
        assertEquals(62f, flat.tops.get(0), 0.01);

        Visualizer visualizer = new Visualizer(0);
        visualizer.setCaptureSize(128);
        view.setVisualizer(visualizer);
        ShadowVisualizer shadow = shadowOf(visualizer);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) 100);
                return Visualizer.SUCCESS;
            }
        });
        visualizer.setEnabled(true);
        shadow.triggerDataCapture();
        shadowOf(Looper.getMainLooper()).idle();
        TopsCanvas loud = new TopsCanvas();
        view.draw(loud);
        assertEquals(0f, loud.tops.get(0), 0.01);
    }

    @Test
    public void homePagerChangesPageOnlyByItsButtons() {
        ViewGroup home = (ViewGroup) inflater.inflate(R.layout.tabhome, null);
        HomeViewPager pager = (HomeViewPager) home.findViewById(R.id.tabhomepager);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0);
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }
}
