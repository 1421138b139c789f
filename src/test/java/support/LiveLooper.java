package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper as a device would: a few tasks at a time while the clock moves on by one
 * frame (16 ms) a round, so animations that post themselves again until their time is up (the
 * pull-to-refresh scroller) come to an end. Backend.await idles without moving the clock. It
 * returns once the condition holds and nothing is due, so a next idle() (as in building an
 * activity) does not spin on an unfinished animation.
 */
public final class LiveLooper {

    private LiveLooper() {
    }

    public static void await(String what, BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!(condition.getAsBoolean() && looper.isIdle())) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the given time pass on the clock and what it starts run. */
    public static void settle(long millis) {
        long until = SystemClock.uptimeMillis() + millis;
        await("the screen to settle", () -> SystemClock.uptimeMillis() >= until);
    }
}
