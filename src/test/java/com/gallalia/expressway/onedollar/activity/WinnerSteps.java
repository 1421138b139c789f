package com.gallalia.expressway.onedollar.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallalia.expressway.model.UserProfile;

import support.AppSteps;
import support.SignIn;

/**
 * Steps the shop's order tests share: a user's orders and addresses made straight at the backend
 * stand-in (the input), handing a result back, and the rows of a list.
 */
final class WinnerSteps {

    private WinnerSteps() {
    }

    static long order(UserProfile u, long barcode, long period, long shares) {
        return SignIn.post(u, "/order/CreateOrder", "barcode", barcode, "periodsNum", period, "joinNum", shares)
                .getAsJsonObject().get("orderId").getAsLong();
    }

    /** The user's won order (status 2). */
    static long wonOrder(UserProfile u) {
        return SignIn.post(u, "/order/myorderlist", "grabStatus", 2).getAsJsonArray().get(0)
                .getAsJsonObject().get("orderId").getAsLong();
    }

    static void address(UserProfile u, String name, String phone, String city, int isDefault) {
        SignIn.post(u, "/userAddress/insert", "consigneeName", name, "consigneePhone", phone, "province", "湖北省",
                "city", city, "area", "", "address", "友谊大道1号", "isDefault", isDefault);
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        if (!child.isFinishing()) throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Lays the list out with room for every row. */
    static void layOut(RecyclerView list) {
        AppSteps.layout(list, 480, 100000);
    }

    /** The row shown at this position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Ends a scroll at the bottom of the laid-out list (which asks for the next page). */
    static void scrollToEnd(RecyclerView list) {
        layOut(list);
        list.fling(0, 20000);
        list.stopScroll();
    }
}
