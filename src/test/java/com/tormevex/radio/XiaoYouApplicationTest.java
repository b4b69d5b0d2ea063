/*
 * Checks that starting the application makes it the singleton, enables push, logs the push
 * registration under the tag read below with the registered flag and version name, and loads two
 * typefaces, the Roboto one being the one FontProvider hands out.
 */
package com.tormevex.radio;

import static org.junit.Assert.*;

import android.os.Looper;

import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XiaoYouApplicationTest {

    @Test
    public void startsWithPushAndFonts() {
        XiaoYouApplication app = (XiaoYouApplication) RuntimeEnvironment.getApplication();
        assertSame(app, XiaoYouApplication.getInstance());
        assertTrue(PushAgent.getInstance(app).isEnabled());
        // Idling runs queued main-looper work first, so the push log line is read only after it
        // has been written.
        shadowOf(Looper.getMainLooper()).idle();
        String pushInfo = ShadowLog.getLogsForTag("eeeeerrr").get(0).msg;
        assertTrue(pushInfo, pushInfo.contains("isRegistered:true") && pushInfo.contains("AppVersionName:1.0"));
        assertNotNull(app.getSegoeTypeface());
        assertNotNull(app.getRobotoTypeface());
        assertSame(app.getRobotoTypeface(), com.tormevex.etool.FontProvider.getTypeface());
    }
}
