/*
 * Gives each Robolectric test class one replacement API server, started before the class's tests
 * and stopped after them, along with helpers that poll a condition while draining the main looper.
 * Answer records a single listener delivery, and runStartedService plays the host's part for a
 * service that the app started.
 */
package com.tormevex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.listen.ListenService;
import com.tormevex.server.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the replacement API server for a test class and waits for answers on the main looper.
 */
public abstract class ApiTest {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.startAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    public static void await(BooleanSupplier done) {
        // The deadline is ten seconds; the condition is checked before each idle, and fail ends
        // the wait once that time has passed.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no answer in time");
            }
            try {
                // The short sleep gives background threads time to deliver between idles instead
                // of spinning.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The host's part: creates and runs the service the app started. */
    public static Intent runStartedService() {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Creates the service for the app's own intent and delivers it as start id 1 with no
        // flags.
        Robolectric.buildService(ListenService.class, intent).create().startCommand(0, 1);
        // Idling afterwards runs whatever the service posted to the main looper before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    /** Records what a data manager hands its listener. */
    public static class Answer implements HttpModuleHandleListener, com.tormevex.radio.dta.HttpModuleHandleListener {
        public Object tag;
        public Object result;
        public String failure;
        /**
         * Either callback sets done, and await polls that flag; a failure leaves result untouched.
         */
        public boolean done;

        public void onComplete(Object tag, Object result) {
            this.tag = tag;
            this.result = result;
            done = true;
        }

        public void onComplete(Object tag, java.util.Map datas) {
            onComplete(tag, (Object) datas);
        }

        public void onFail(Object tag, String msg) {
            this.tag = tag;
            failure = msg;
            done = true;
        }

        public Answer await() {
            ApiTest.await(() -> done);
            return this;
        }
    }
}
