package com.gallalia.expressway.onedollar.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.UserProfile;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import api.ApiUrls;
import support.Backend;

/**
 * Steps the shop's order tests share: a user's calls straight to the backend stand-in (to make the
 * input), logging the app in, and opening the screen the app started last.
 */
final class WinnerSteps {

    private WinnerSteps() {
    }

    /** A fresh backend for each test (the app is already made, so it is told the address here). */
    static void startBackend() throws Exception {
        Backend.start();
        ApiUrls.setBaseUrl(Backend.server.getBaseUrl());
    }

    static void stopBackend() {
        Backend.stop();
        UserSession.logout();
    }

    /** Posts {k1: v1, ...} as the user with this token (null: signed out); answers the data. */
    static JsonElement call(String token, String path, Object... keyValues) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add((String) keyValues[i], new Gson().toJsonTree(keyValues[i + 1]));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.server.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("X-Long-Token", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject env = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (env.get("errorCode").getAsInt() != 0) throw new IllegalStateException(path + ": " + env);
            return env.get("data");
        }
    }

    /** Logs this phone in at the backend; the profile carries the token. */
    static UserProfile login(String phone) throws Exception {
        call(null, "/user/sendValidateCode", "phoneNumber", phone);
        JsonElement p = call(null, "/user/login", "userAccount", phone, "accountType", 0,
                "validateCode", Backend.server.lastCodeFor(phone));
        return new Gson().fromJson(p, UserProfile.class);
    }

    /** Logs the app in as this phone, as the login screen does. */
    static UserProfile appLogin(String phone) throws Exception {
        UserProfile u = login(phone);
        UserSession.saveUser(u);
        return u;
    }

    static long order(UserProfile u, long barcode, long period, long shares) throws Exception {
        return call(u.token, "/order/CreateOrder", "barcode", barcode, "periodsNum", period, "joinNum", shares)
                .getAsJsonObject().get("orderId").getAsLong();
    }

    /** The user's won order (status 2). */
    static long wonOrder(UserProfile u) throws Exception {
        return call(u.token, "/order/myorderlist", "grabStatus", 2).getAsJsonArray().get(0)
                .getAsJsonObject().get("orderId").getAsLong();
    }

    /** How many times the backend was asked this path. */
    static long posts(String path) {
        return Backend.server.getLog().stream().filter(l -> l.contains(" " + path + " ")).count();
    }

    static void address(UserProfile u, String name, String phone, String city, int isDefault) throws Exception {
        call(u.token, "/userAddress/insert", "consigneeName", name, "consigneePhone", phone, "province", "湖北省",
                "city", city, "area", "", "address", "友谊大道1号", "isDefault", isDefault);
    }

    /** A plain screen to start the job's screen from. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The activity the app asked to start last, created from that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openStarted(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, was " + next);
        }
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        if (!child.isFinishing()) throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Clicks the view. ButterKnife's click listeners let one click through per frame (a static flag
     * that a posted runnable opens again, which a test that ends right after the click never runs),
     * so the flag is opened before and after the click.
     */
    static void click(View v) throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        v.performClick();
        enabled.set(null, true);
    }

    /** Lays the list out with room for every row. */
    static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
    }

    /** The row shown at this position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the refresh layout down and lets go (the pull-to-refresh gesture). */
    static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 300, 1500, 1500};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
    }

    /** Ends a scroll at the bottom of the laid-out list (which asks for the next page). */
    static void scrollToEnd(RecyclerView list) {
        layOut(list);
        list.fling(0, 20000);
        list.stopScroll();
    }
}
