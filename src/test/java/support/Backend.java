package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in for a test class, and waiting for the app's requests to come back.
 * Call start() from @BeforeClass: the app reads api.base.url when each test creates it.
 */
public final class Backend {

    public static BackendServer server;

    private Backend() {
    }

    public static BackendServer start() throws Exception {
        server = new BackendServer(0);
        server.start();
        System.setProperty("api.base.url", server.getBaseUrl());
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty("api.base.url");
    }

    /**
     * Runs the main looper until the condition holds (replies from Volley's threads arrive there).
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets queued replies and delayed posts up to the given time run.
     */
    public static void settle(long millis) {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(millis);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
