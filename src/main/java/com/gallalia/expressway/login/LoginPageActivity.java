/*
 * Login screen with two paths. A phone number of exactly 11 characters enables a request for a
 * verification code, and third-party buttons start OAuth through SocialUtils. A successful code
 * request opens VerificationCodeLoginActivity with the number. The screen finishes when a
 * LoginEvent with a true result arrives on the EventBus. Pressing back posts a false LoginEvent.
 * Bus registration in onCreate is paired with unregistration in onDestroy, which also cancels
 * pending API requests.
 */
package com.gallalia.expressway.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.model.LoginEvent;
import com.gallalia.expressway.utils.SocialUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 登录页
 *
 */
public class LoginPageActivity extends BaseActivity implements TextWatcher {
    /**
     * These fields are not private because the generated binder in this package assigns them
     * directly.
     */
    @Bind(R.id.et_phone_number)
    protected EditText mEdt_phone;//号码的输入框
    @Bind(R.id.action_next)
    protected Button mBtn_next;//获取验证码按钮
    private InputMethodManager inputMethodManager;
    private UMShareAPI shareApi;
    /**
     * The install flags are read once in initViews and are not refreshed while the screen is
     * alive.
     */
    private boolean weixinInstalled;
    private boolean qqInstalled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        // Registration is paired with the unregister in onDestroy; without that pair the bus would
        // keep the destroyed activity.
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        setTitle(R.string.user_login);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        shareApi = UMShareAPI.get(this);
        qqInstalled = shareApi.isInstall(this, SHARE_MEDIA.QQ);
        weixinInstalled = shareApi.isInstall(this, SHARE_MEDIA.WEIXIN);

        mEdt_phone.addTextChangedListener(this);
        mEdt_phone.setFocusable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the instance from SocialUtils rather than the shareApi field, and nothing
        // is forwarded when it is null.
        UMShareAPI uMShareAPI = SocialUtils.getShareApi();
        if (uMShareAPI != null) {
            uMShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick(R.id.action_next)
    public void getVerifyCode() {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        // The raw text is sent without a format check beyond the length gate on the button.
        requestMap.put("phoneNumber", mEdt_phone.getText().toString());
        // The activity is passed last, which is the same object later given to cancelRequests in
        // onDestroy.
        ApiClientHelper.postRequest(
                ApiUrls.getSendValidateCodeUrl(),
                new TypeToken<Object>() {
                },
                new JSONObject(requestMap),
                new Response.Listener<ApiResult<Object>>() {
                    @Override
                    public void onResponse(ApiResult<Object> response) {
                        // A delivered response can still carry success false; that case shows the
                        // server's error message and stays on this screen.
                        if (!response.success) {
                            ToastUtils.showLongToastDirect(
                                    LoginPageActivity.this,
                                    response.getErrorMessage());
                        } else {
                            ToastUtils.showLongToastRes(
                                    LoginPageActivity.this,
                                    R.string.verification_code_send_success);
                            // The number is read again from the input, so an edit made while the
                            // request was pending is what gets passed on.
                            Intent intent = new Intent(LoginPageActivity.this, VerificationCodeLoginActivity.class);
                            intent.putExtra("phone_number", mEdt_phone.getText().toString());
                            startActivity(intent);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.showToast(LoginPageActivity.this, error.getMessage());
                    }
                },
                LoginPageActivity.this
        );
    }

    /**
     * 第三方登录
     *
     * @param btn 触发登录的控件
     */
    @OnClick({R.id.btn_sina, R.id.btn_qq, R.id.btn_wx})
    public void doThirdPartyLoginClick(ImageButton btn) {
        // loginWay stays -1 when the chosen app is missing, so no login starts. The codes 1, 2 and
        // 3 sent to SocialUtils stand for btn_wx, btn_qq and btn_sina.
        int loginWay = -1;
        switch (btn.getId()) {
            case R.id.btn_wx://微信登录
                if (weixinInstalled) {
                    loginWay = 1;
                } else {
                    ToastUtils.showToast(this, R.string.login_no_weixin);
                }
                break;

            case R.id.btn_qq://QQ登录
                if (qqInstalled) {
                    loginWay = 2;
                } else {
                    ToastUtils.showToast(this, R.string.login_no_qq);
                }
                break;

            case R.id.btn_sina://新浪登录
                // btn_sina has no install check, so it always starts a login.
                loginWay = 3;
                break;
        }
        if (loginWay != -1) {
            SocialUtils.oauthLogin(this, loginWay);
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // Only a true result closes the screen; the false event this activity posts on back is
        // ignored here.
        if (event.getLoginResult()) {
            finish();
        }
    }

    /**
     * The caller is finished after the login page starts, unless its class is exactly
     * MainActivity. A subclass of MainActivity is still finished.
     */
    public static void start(Activity context) {
        context.startActivity(new Intent(context, LoginPageActivity.class));
        // 从 MainActivity 进入时不关闭其界面
        if (context.getClass() != MainActivity.class)
            context.finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Exactly 11 characters enables the button, while 10 or 12 disables it.
        if (11 == s.length()) {
            mBtn_next.setEnabled(true);
        } else {
            mBtn_next.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClientHelper.cancelRequests(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // 发送取消登录事件
        EventBus.getDefault().post(new LoginEvent(false));
        // The false event is posted before the activity finishes, so subscribers hear of the
        // cancel while this screen still exists.
        super.onBackPressed();
    }
}
