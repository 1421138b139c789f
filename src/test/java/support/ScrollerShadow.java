package support;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.SystemClock;
import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host fix: under the paused looper the clock stands still while posted runnables run, so a
 * scroll that re-posts itself until its Scroller finishes (ultra-ptr's ScrollChecker) never ends.
 * Each step of a running Scroller lets one frame (16 ms) pass, as a device's clock would.
 */
@Implements(Scroller.class)
public class ScrollerShadow {

    @RealObject
    private Scroller realScroller;

    @Implementation
    protected boolean computeScrollOffset() {
        if (!realScroller.isFinished()) {
            SystemClock.sleep(16);
        }
        return reflector(ScrollerReflector.class, realScroller).computeScrollOffset();
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }
}
