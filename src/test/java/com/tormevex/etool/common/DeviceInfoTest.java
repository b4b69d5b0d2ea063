/*
 * Checks the readings of the device info singleton and both outcomes of the bitmap task against
 * the replacement server.
 */
package com.tormevex.etool.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.tormevex.ApiTest;
import com.tormevex.radio.XiaoYouApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest extends ApiTest {

    @Test
    public void readsTheAppAndNetwork() {
        DeviceInfo info = DeviceInfo.getInstance(XiaoYouApplication.getInstance());
        // peekInstance must return the very object that getInstance created.
        assertSame(info, DeviceInfo.peekInstance());
        assertEquals("1.0", info.getAppVersion());
        // Without the network state permission the type reads as unknown; once the permission is
        // granted it no longer does.
        assertEquals(DeviceInfo.NetworkType.UNKNOWN, info.getNetworkType());
        shadowOf(XiaoYouApplication.getInstance()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        assertNotEquals(DeviceInfo.NetworkType.UNKNOWN, info.getNetworkType());
        // Robolectric's default configuration is portrait, which reads as "p".
        assertEquals("p", info.getOrientation());
    }

    @Test
    public void loadsBitmapsOrFails() {
        // One-element arrays let the anonymous callback store results that the test thread then
        // reads.
        final Bitmap[] loaded = new Bitmap[1];
        final boolean[] failed = new boolean[1];
        BitmapLoadTask.BitmapCallback callback = new BitmapLoadTask.BitmapCallback() {
            public void onSuccess(Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            public void onFailure() {
                failed[0] = true;
            }
        };
        new BitmapLoadTask(callback).execute("http://img.example/cover.png");
        await(() -> loaded[0] != null);
        assertTrue(loaded[0].getWidth() > 0);

        // A string that is not a URL ends in onFailure, which the test waits for, rather than in
        // an exception.
        new BitmapLoadTask(callback).execute("not a url");
        await(() -> failed[0]);
    }
}
