package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import api.ApiUrls;
import backend.BackendServer;

/**
 * The backend stand-in for a test class (or a fresh one for each test), what it was asked, and
 * waiting for the app's requests to come back.
 */
public final class Backend {

    public static BackendServer server;

    private Backend() {
    }

    /** One backend for the test class, from @BeforeClass: the app reads api.base.url when each test creates it. */
    public static BackendServer start() throws Exception {
        return start(BackendServer.DEFAULT_SEED);
    }

    public static BackendServer start(String seed) throws Exception {
        server = new BackendServer(0, seed);
        server.start();
        System.setProperty("api.base.url", server.getBaseUrl());
        return server;
    }

    /** A fresh backend for one test, from @Before, so that what one test posts is not in another's lists. */
    public static void startFresh() throws Exception {
        stop();
        start();
        // the app of this test is already made: it is told the address here
        ApiUrls.setBaseUrl(server.getBaseUrl());
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        System.clearProperty("api.base.url");
    }

    /**
     * Runs the main looper until the condition holds (replies from Volley's threads arrive there), 15 s
     * at most. Its clock moves on by one frame (16 ms) a round, as a device's does, so delayed posts run.
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            frame();
        }
    }

    /** Lets the given time pass, for replies and on the looper's clock, and what comes due run. */
    public static void settle(long millis) {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(millis);
        long until = SystemClock.uptimeMillis() + millis;
        do {
            frame();
        } while (System.nanoTime() < end || SystemClock.uptimeMillis() < until);
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** How many requests to this path the backend got. */
    public static long count(String path) {
        return server.getLog().stream().filter(l -> l.contains(" " + path + " ")).count();
    }

    /** The last request to this path the backend logged, or null. */
    public static String last(String path) {
        String last = null;
        for (String line : server.getLog()) {
            if (line.contains(" " + path + " ")) {
                last = line;
            }
        }
        return last;
    }
}
