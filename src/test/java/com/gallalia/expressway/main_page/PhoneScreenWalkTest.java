/*
 * Lays out and draws the screens at a phone size of 360 by 740 dp and walks from the splash
 * through the app by real touch events. touch() first finds, with the same last-drawn-first search
 * as touch dispatch, which view sits at the target's centre. It asserts that view is the target or
 * inside it, then sends a down and an up there. check() walks the whole view tree and collects one
 * fault at most per view: zero size, off the screen, or covered. open() and next() build the
 * activity named by the last started intent and check it right away, so every screen reached is
 * checked.
 */
package com.gallalia.expressway.main_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.help.Inputtips;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.ServiceAreaActivity;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.VerificationCodeLoginActivity;
import com.gallalia.expressway.login.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.AppSteps;
import support.Backend;
import support.BackendTest;
import support.Home;

/**
 * The screens on a phone of 360 by 740 dp, laid out and drawn as on a device: from the start, the ways in are
 * followed by touches on the screen (the nearby areas, a trip's end, the community's tabs, the mine tab, sign-in),
 * and on each screen every control shown has a size, lies on the screen and is what a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreenWalkTest extends BackendTest {

    @After
    public void reset() {
        Home.reset();
    }

    @Test
    public void controlsFromTheStartAreShownAndReachedByTouch() {
        // The fix is set before the splash, so the main screen can list nearby service areas.
        Home.setFix(30.61, 114.45);
        SplashPageActivity splash = Robolectric.buildActivity(SplashPageActivity.class).setup().get();
        check(splash);
        Backend.settle(500);
        // Moves the main looper past the splash's delay, so its start of the main screen fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        MainActivity main = open(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        Backend.await("nearby service areas", () -> main.findViewById(R.id.rlt_service_district).isShown());
        check(main);
        // Touching the count reveals the area list; the first area's row then opens the area page.
        touch(main, main.findViewById(R.id.llt_service_count));
        View area = ((ViewGroup) main.findViewById(R.id.rv_service_list)).getChildAt(0);
        touch(main, area);
        check(next(ServiceAreaActivity.class));
        // a trip's end picked by touch: the areas on the way and the route's summary show together
        Inputtips.setPlaces(Arrays.asList(Home.NORTH, Home.SOUTH));
        touch(main, main.findViewById(R.id.edt_trip_end));
        // The trip end is asked for with a result; the request is kept so the result can be handed
        // back by hand below.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        RoutePlaceActivity place = open(RoutePlaceActivity.class, request);
        ((EditText) place.findViewById(R.id.edt_route_place)).setText("梁子湖");
        // Gives the search time to answer before a place is touched.
        Backend.settle(300);
        touch(place, place.findViewById(R.id.tv_history_place));
        // Delivers the picked place to the main screen, as the system would when the place screen
        // finishes.
        shadowOf(main).receiveResult(request, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        Home.awaitRouteAreas(main);
        check(main);

        touch(main, main.findViewById(R.id.tab_trash_talk));
        // Each community tab is touched and its screen checked in turn.
        for (int tab : new int[] {R.id.tab_recent_news, R.id.tab_write_report, R.id.tab_nearby_car_fans,
                R.id.tab_car_fans_report}) {
            touch(main, main.findViewById(tab));
            check(main);
        }
        touch(main, main.findViewById(R.id.backBtn));

        touch(main, main.findViewById(R.id.tab_mine));
        check(main);
        touch(main, main.findViewById(R.id.rl_mine_avatar));
        LoginPageActivity login = next(LoginPageActivity.class);
        ((EditText) login.findViewById(R.id.et_phone_number)).setText("13900005678");
        // Touching the send button with an eleven-digit number opens the code page, which is the
        // last screen checked.
        touch(login, login.findViewById(R.id.action_next));
        Backend.await("code page", () -> shadowOf(login).peekNextStartedActivity() != null);
        check(next(VerificationCodeLoginActivity.class));
        // Ends any session, so nothing is left for the next test.
        UserSession.logout();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // A missing start compares null with the class name, so it fails with both names in the
        // message.
        assertEquals(cls.getName(), intent == null ? null : intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Lets backend answers arrive and be shown before the screen is checked.
        Backend.settle(300);
        check(activity);
        return activity;
    }

    private static <T extends Activity> T next(Class<T> cls) {
        return open(cls, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** A finger on the screen at the view's centre: the touch must reach that view. */
    private static void touch(Activity activity, View view) {
        View screen = activity.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a view at (20, 100) sized 200 by 48 is touched at (120,
        // 124).
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        assertTrue(name(view) + " is shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // The view found at the centre must be the target or one of its children; anything else
        // means the target is covered.
        assertTrue(name(view) + " is under the touch", within(view, hit(screen, x, y)));
        AppSteps.openClickGate();
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, so the pair is a tap and not
        // a long press.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Backend.settle(300);
    }

    /**
     * Every control and text shown has a size; one that is not in a scrolling list lies on the screen, and one that
     * takes taps is what a touch at its centre reaches. (A WebView draws nothing here, so it has no size.)
     */
    private static void check(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        check(screen, screen, faults);
        // Comparing with an empty list puts every fault in the failure message at once, under the
        // screen's class name.
        assertEquals(activity.getClass().getSimpleName(), new ArrayList<String>(), faults);
    }

    private static void check(View screen, View view, List<String> faults) {
        // A view that is not VISIBLE is skipped with its whole subtree, and so is any WebView.
        if (view.getVisibility() != View.VISIBLE || view instanceof WebView) {
            return;
        }
        // A control is anything clickable, or a TextView with text in it.
        boolean control = view.isClickable() || view instanceof TextView && ((TextView) view).length() > 0;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // On the screen means the whole bounds lie inside the decor view, edges included.
        boolean onScreen = at[0] >= 0 && at[1] >= 0 && at[0] + view.getWidth() <= screen.getWidth()
                && at[1] + view.getHeight() <= screen.getHeight();
        // At most one fault per view, tried in this order: size first, then position, then cover.
        if (control && (view.getWidth() == 0 || view.getHeight() == 0)) {
            faults.add(name(view) + " is 0 px");
        } else if (control && !onScreen && !scrolls(view) && view.getRotation() == 0) {
            // Views inside a parent that can scroll, and rotated views, are not held to lying on
            // the screen.
            faults.add(name(view) + " is off the screen");
        } else if (view.isClickable() && onScreen
                && !within(view, hit(screen, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2))) {
            // Only clickable views that lie on the screen are checked for cover, at their centre.
            faults.add(name(view) + " is covered");
        }
        // Children are checked even when their parent had a fault.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(screen, ((ViewGroup) view).getChildAt(i), faults);
            }
        }
    }

    /** The deepest shown view at (x, y), taking the children drawn last first, as touches go. */
    private static View hit(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from the last one, which is drawn on top, to the first. The first
            // visible child containing the point is searched further.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                // Bounds are half-open: a point on the right or bottom edge belongs to the next
                // view.
                if (child.getVisibility() == View.VISIBLE && x >= at[0] && x < at[0] + child.getWidth()
                        && y >= at[1] && y < at[1] + child.getHeight()) {
                    return hit(child, x, y);
                }
            }
        }
        return view;
    }

    private static boolean within(View ancestor, View view) {
        // Climbs from the view through its parents. It is true once the ancestor is met, including
        // when both are the same view, and false once the parent is no longer a View.
        for (ViewParent p = view.getParent(); view != ancestor; p = view.getParent()) {
            if (!(p instanceof View)) {
                return false;
            }
            view = (View) p;
        }
        return true;
    }

    private static boolean scrolls(View view) {
        // True if any ancestor can scroll either way on either axis.
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).canScrollVertically(1) || ((View) p).canScrollVertically(-1)
                    || ((View) p).canScrollHorizontally(1) || ((View) p).canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        // Gives for example "Button#action_next", or just the class name when the view has no id.
        String id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + id;
    }
}
