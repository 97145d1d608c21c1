package com.lordeto.topInfo;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import nit.server.NitServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one nit server stand-in per Robolectric sandbox, started before NitApi builds its
 * URLs, and a wait that idles the main Looper until Volley's reply has been handled.
 */
public final class TestNit {

    private static NitServer server;

    public static synchronized NitServer server() {
        if (server == null) {
            try {
                server = NitServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("nit.base.url", server.baseUrl());
        }
        return server;
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no reply from the nit server in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
