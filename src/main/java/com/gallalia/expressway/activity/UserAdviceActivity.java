/*
 * Lets a user type feedback and post it to the leave-message endpoint. onCreate sets the layout
 * and title, and the upload button, wired by the generated ViewBinder, calls uploadAdvice.
 * uploadAdvice rejects empty text, shows a loading indicator and sends the text as a JSON
 * "content" field. Both callbacks hide the indicator: success opens a one-button dialog whose OK
 * closes the activity, while a failed result or a network error is shown as a toast.
 */
package com.gallalia.expressway.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;

import butterknife.Bind;
import butterknife.OnClick;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.model.ServiceDistrictObj;
import com.gallalia.expressway.ui.SingleButtonDialog;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserAdviceActivity extends BaseActivity {

    /**
     * Set by the generated ViewBinder and cleared again by its unbind.
     */
    @Bind(R.id.edt_message_content)
    protected EditText mEdt_messageContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_advice);
        setTitle(R.string.user_response);
    }

    @OnClick(R.id.btn_upload)
    protected void uploadAdvice() {
        String messageContent = mEdt_messageContent.getText().toString();
        // Empty input only shows a notice, so no request is sent and the loading indicator is
        // never shown.
        if (StringUtils.isEmpty(messageContent)) {
            ToastUtils.showToast(this, R.string.content_empty_notify);
            return;
        }
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("content", messageContent);

        // The body is parsed into ServiceDistrictObj through the TypeToken, but only the success
        // flag and the error message are read; the last argument passes this activity to the
        // helper.
        ApiClientHelper.postRequest(ApiUrls.getLeaveMessageUrl(), new TypeToken<ServiceDistrictObj>() {
        }, new JSONObject(params), new Response.Listener<ApiResult<ServiceDistrictObj>>() {
            @Override
            public void onResponse(ApiResult<ServiceDistrictObj> response) {
                hideLoading();
                if (!response.success) {
                    ToastUtils.showLongToastDirect(UserAdviceActivity.this, response.getErrorMessage());

                } else {
                    final SingleButtonDialog dialog = new SingleButtonDialog(UserAdviceActivity.this);
                    dialog.show();
                    dialog.setContentRes(R.string.upload_message_success);
                    dialog.setOkListener(new SingleButtonDialog.OnOkClickListener() {

                        @Override
                        public void onOkClick() {
                            dialog.dismiss();
                            // dismiss runs before finish so the dialog closes before the activity
                            // that owns it goes away.
                            finish();
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoading();
                ToastUtils.showToast(UserAdviceActivity.this, error.getMessage());
            }
        }, this);
    }

}
