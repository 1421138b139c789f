/*
 * Stand-in for the Ping++ payment SDK (not served by any registry). There is no payment channel here:
 * createPayment starts PaymentActivity for REQUEST_CODE_PAYMENT, which answers at once with the extras
 * pay_result / error_msg / extra_msg: "invalid" for a charge that is not a JSON object, otherwise "cancel" (never
 * paid) unless a test's own call to setNextResult chose the answer of the next payment (e.g. "success").
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 1;

    static final String EXTRA_CHARGE = "charge";

    private static String nextResult;

    /** Test hook: the pay_result of the next payment only ("success", "fail", "cancel" or "invalid"). */
    public static synchronized void setNextResult(String payResult) {
        nextResult = payResult;
    }

    static synchronized String takeNextResult() {
        String result = nextResult;
        nextResult = null;
        return result;
    }

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
