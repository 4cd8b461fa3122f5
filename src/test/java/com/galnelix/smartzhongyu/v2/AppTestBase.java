/*
 * Gives every test a fresh local HTTP server and a known signed-in state. The @Before step loads
 * the data, points ServerApi at the server and resets the HideService statics, which outlive a
 * single test. The @After step stops the server again.
 */
package com.galnelix.smartzhongyu.v2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galnelix.smartzhongyu.service.HideService;
import com.galnelix.smartzhongyu.util.ServerApi;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import stub.ServerStub;

/**
 * Starts the server stand-in on this machine with the sample data and signs in its user, as the
 * login that precedes the screens would. -Ddata, -DuserId and -Dtoken give others.
 */
public abstract class AppTestBase {
    ServerStub server;

    @Before
    public void startServer() throws Exception {
        this.server = new ServerStub(System.getProperty("data", "stubs/sample-data.json"));
        ServerApi.serverUrl = this.server.start();
        HideService.userId = System.getProperty("userId", "u1");
        HideService.token = System.getProperty("token", "t-u1");
        HideService.networkState = 1;
        HideService.downloading = false;
        HideService.boxList.clear();
    }

    @After
    public void stopServer() {
        this.server.stop();
    }

    // lets the main looper run until the condition holds, as the replies come in
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each idling the looper and then sleeping 10 ms, so a condition that
        // never holds fails after about five seconds. A condition that is already true returns
        // after a single idle.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
