/*
 * A traffic-violation lookup form. On creation it fills in any plate number passed in the intent
 * and requests the list of car types for the spinner. The query button checks the inputs, then
 * posts the car type code, plate, engine number and frame number. The reply either opens the
 * record page or shows a toast. carTypes and the spinner adapter are filled together, so a spinner
 * position also indexes the matching CarTypeObj. Each request is given this activity, and the same
 * object is passed to cancelRequests when the activity is destroyed.
 */
package com.gallalia.expressway.trafficViolation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.reflect.TypeToken;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.model.CarIllegalInfo;
import com.gallalia.expressway.model.CarTypeObj;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*违章查询*/
public class CarIlegalQueryActivity extends BaseActivity {

    /**
     * The key that start writes to and onCreate reads from.
     */
    private static final String EXTRA_CAR_NUMBER = "car_number";

    private Spinner carTypeSpinner;
    private EditText carNumberEdit;
    private EditText engineNoEdit;
    private EditText frameNoEdit;

    /**
     * Kept in step with carTypeAdapter, so item i in the spinner is carTypes.get(i); the query
     * takes its code by that position.
     */
    private List<CarTypeObj> carTypes = new ArrayList<>();
    private ArrayAdapter<String> carTypeAdapter;

    /**
     * @param carNumber 预先填入的车牌号, 可为 null
     */
    public static void start(Activity activity, String carNumber) {
        Intent intent = new Intent(activity, CarIlegalQueryActivity.class);
        intent.putExtra(EXTRA_CAR_NUMBER, carNumber);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_illegal_query);
        setTitle(R.string.query_violation);
        initView();
        // A missing or null extra leaves the plate field empty.
        if (getIntent() != null && getIntent().getStringExtra(EXTRA_CAR_NUMBER) != null) {
            carNumberEdit.setText(getIntent().getStringExtra(EXTRA_CAR_NUMBER));
        }
        // The spinner stays empty until this response arrives, and a query made before then is
        // refused.
        requestCarTypes();
    }

    private void initView() {
        carTypeSpinner = (Spinner) findViewById(R.id.sp_car_type);
        carNumberEdit = (EditText) findViewById(R.id.et_car_number);
        engineNoEdit = (EditText) findViewById(R.id.et_engine_no);
        frameNoEdit = (EditText) findViewById(R.id.et_frame_no);
        // The activity itself handles the click, and onClick sends it to queryBreakRule.
        findViewById(R.id.btn_illegal_query).setOnClickListener(this);

        carTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<String>());
        carTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        carTypeSpinner.setAdapter(carTypeAdapter);
    }

    /**
     * 车辆类型列表
     */
    private void requestCarTypes() {
        ApiClientHelper.getRequest(ApiUrls.getCarTypeListUrl(), new TypeToken<List<CarTypeObj>>() {
        }, new Response.Listener<ApiResult<List<CarTypeObj>>>() {
            @Override
            public void onResponse(ApiResult<List<CarTypeObj>> response) {
                if (response.success) {
                    showCarTypes(response.getData());
                } else {
                    ToastUtils.showToast(context, response.getErrorMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showToast(context, R.string.network_is_not_connected);
            }
        }, this);
    }

    /**
     * Both lists are cleared together, so their indexes stay aligned. A null list leaves the
     * spinner empty, which queryBreakRule treats as no car type chosen.
     */
    private void showCarTypes(List<CarTypeObj> types) {
        carTypes.clear();
        carTypeAdapter.clear();
        if (types != null) {
            carTypes.addAll(types);
            for (CarTypeObj type : types) {
                carTypeAdapter.add(type.name);
            }
        }
        carTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 按车型、车牌号、发动机号和车架号查询违章, 有记录时打开违章记录页面
     */
    private void queryBreakRule() {
        int position = carTypeSpinner.getSelectedItemPosition();
        // An empty spinner reports no selection (-1). The bounds check also catches a position
        // outside carTypes. In either case the car types are requested again.
        if (carTypes.isEmpty() || position < 0 || position >= carTypes.size()) {
            ToastUtils.showToast(this, R.string.illegal_query_no_car_type);
            requestCarTypes();
            return;
        }
        // Inputs are trimmed and upper-cased, so " abc123 " is sent as "ABC123". carNumber is
        // final so the response callback can pass it on.
        final String carNumber = carNumberEdit.getText().toString().trim().toUpperCase();
        String engineNo = engineNoEdit.getText().toString().trim().toUpperCase();
        String frameNo = frameNoEdit.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(carNumber) || TextUtils.isEmpty(engineNo) || TextUtils.isEmpty(frameNo)) {
            ToastUtils.showToast(this, R.string.illegal_query_input_warning);
            return;
        }

        // These keys make up the JSON request body.
        Map<String, Object> params = new HashMap<>();
        params.put("carType", carTypes.get(position).code);
        params.put("carNumber", carNumber);
        params.put("engineNo", engineNo);
        params.put("frameNo", frameNo);

        // The loading indicator is hidden on both the success and error paths.
        showLoading();
        ApiClientHelper.postRequest(ApiUrls.getCarBreakRuleUrl(), new TypeToken<List<CarIllegalInfo>>() {
        }, new JSONObject(params), new Response.Listener<ApiResult<List<CarIllegalInfo>>>() {
            @Override
            public void onResponse(ApiResult<List<CarIllegalInfo>> response) {
                hideLoading();
                if (response.success) {
                    List<CarIllegalInfo> records = response.getData();
                    // A null or empty result only shows a toast, and the user stays on the form.
                    if (records == null || records.isEmpty()) {
                        ToastUtils.showToast(context, R.string.illegal_query_no_record);
                    } else {
                        // The records are passed as a new ArrayList, together with the plate as it
                        // was entered.
                        CarIllegalRecordActivity.start(CarIlegalQueryActivity.this,
                                new ArrayList<>(records), carNumber);
                    }
                } else {
                    ToastUtils.showToast(context, response.getErrorMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                ToastUtils.showToast(context, R.string.network_is_not_connected);
            }
        }, this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then this activity's own button is checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_illegal_query:
                queryBreakRule();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, passing the same object every request above was started
        // with.
        ApiClientHelper.cancelRequests(this);
        super.onDestroy();
    }
}
