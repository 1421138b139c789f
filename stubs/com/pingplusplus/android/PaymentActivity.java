/*
 * Stand-in for the Ping++ payment SDK (not served by any registry): the payment screen. It shows nothing and at
 * once returns RESULT_OK with pay_result, error_msg and extra_msg (see Pingpp).
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(Pingpp.EXTRA_CHARGE);
        String result = Pingpp.takeNextResult();
        String errorMsg = null;
        try {
            new JSONObject(charge == null ? "" : charge);
        } catch (JSONException e) {
            result = "invalid";
            errorMsg = "charge is not a JSON object";
        }
        Intent data = new Intent();
        data.putExtra("pay_result", result == null ? "cancel" : result);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", (String) null);
        setResult(RESULT_OK, data);
        finish();
    }
}
