/*
 * Checks the checkResult helpers on the radio app's base activity, fragment activity, fragment and
 * list adapter. For map results, code 200 passes on all four and an empty map passes on the
 * fragment activity. Other codes return false and show the map's msg as a toast. For JSON on the
 * activity, code 100 or no code passes, and a non-numeric code gives a generic failure toast. The
 * fragment rejects code 100.
 */
package com.tormevex.radio;

import static org.junit.Assert.*;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckResultTest {

    /**
     * An empty subclass, so that XiaoYouFragmentActivity can be launched as a concrete activity.
     */
    public static class Screen extends XiaoYouFragmentActivity {
    }

    /**
     * Builds a raw map in the shape checkResult reads, with code and msg either of which may be
     * null.
     */
    private static Map result(Integer code, String msg) {
        Map map = new HashMap();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    @Test
    public void mapResultsFailOnACodeOtherThan200() throws Exception {
        XiaoYouActivity activity = Robolectric.buildActivity(XiaoYouActivity.class).setup().get();
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        XiaoYouFragment fragment = new XiaoYouFragment();
        // Added without a container and committed at once, so the fragment has an activity to show
        // toasts from.
        screen.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        // An empty anonymous subclass is enough to get an adapter instance to call checkResult on.
        BaseListAdapter adapter = new BaseListAdapter(RuntimeEnvironment.getApplication(), new ArrayList()) {
        };

        assertTrue(activity.checkResult(result(200, null)));
        assertTrue(screen.checkResult(new HashMap()));
        assertTrue(fragment.checkResult(result(200, null)));
        assertTrue(adapter.checkResult(result(200, null)));

        assertFalse(activity.checkResult(result(500, "activity error")));
        assertEquals("activity error", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.checkResult(result(100, "screen error")));
        assertEquals("screen error", ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.checkResult(result(404, "fragment error")));
        assertEquals("fragment error", ShadowToast.getTextOfLatestToast());
        assertFalse(adapter.checkResult(result(403, "adapter error")));
        assertEquals("adapter error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void jsonResultsAcceptCode100OnlyOnActivities() throws Exception {
        XiaoYouActivity activity = Robolectric.buildActivity(XiaoYouActivity.class).setup().get();
        FragmentActivity host = Robolectric.buildActivity(Screen.class).setup().get();
        XiaoYouFragment fragment = new XiaoYouFragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        assertTrue(activity.checkResult(new JSONObject("{\"code\":100}")));
        // A JSON result with no code passes on the activity.
        assertTrue(activity.checkResult(new JSONObject("{}")));
        assertFalse(activity.checkResult(new JSONObject("{\"code\":500,\"msg\":\"busy\"}")));
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
        // A code that is not a number fails; with no msg, the toast falls back to "操作失败".
        assertFalse(activity.checkResult(new JSONObject("{\"code\":\"x\"}")));
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());

        assertTrue(fragment.checkResult(new JSONObject("{\"code\":200}")));
        // Code 100, accepted by the activity, fails on the fragment and shows its msg.
        assertFalse(fragment.checkResult(new JSONObject("{\"code\":100,\"msg\":\"wait\"}")));
        assertEquals("wait", ShadowToast.getTextOfLatestToast());
    }
}
