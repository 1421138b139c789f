/*
 * Second step of code login: it shows the phone number passed in the intent, runs a 60-second
 * resend countdown, and enables submit only when exactly four characters are entered. Submitting
 * needs a location; if none is cached it requests one first, then posts the account, code,
 * coordinates and any push ID to the login endpoint. On success the profile is saved to
 * UserSession, a LoginEvent is posted and the chat connection is started; failures post a failed
 * LoginEvent and toast the error. Countdown ticks come from a Timer thread and reach a main-thread
 * Handler that updates the resend button.
 */
package com.gallalia.expressway.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import api.RongCloudConnector;

import com.google.gson.reflect.TypeToken;

import com.amap.api.location.AMapLocation;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.gallalia.expressway.R;
import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.location.LocationCallback;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.model.LoginEvent;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.ui.MultiButtonDialog;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;
import com.gallalia.expressway.utils.VerificationCodeSender;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 验证码登录 第二阶段验证码输入页面
 *
 */
public class VerificationCodeLoginActivity extends BaseActivity implements TextWatcher {
	/**
	 * The what code of countdown-tick messages sent from the timer task to the handler.
	 */
	private static final int MSG_COUNTDOWN = 101;

	@Bind(R.id.verify_mobile_number) protected TextView mTextViewPhoneNumber; // 手机号
	@Bind(R.id.verify_verification_code) protected EditText mEditTextVerificationCode;
	@Bind(R.id.verify_send) protected Button mButtonResend; // 重新发送验证码button
	@Bind(R.id.verify_btn_ok) protected Button mButtonOk; // 提交的button
	/**
	 * Intent extra key for the phone number read in loadPhoneNumber.
	 */
	public static final String EXTRA_PHONE_NUMBER = "phone_number";
	// 记录发送的手机号
	private String phoneNumber;
	// 记录验证倒计时秒数
	private int countdownSeconds = 0;
	private CountdownTask countdownTask;
	/**
	 * Timer running the current countdown. Cancelled when a new countdown starts and at destroy.
	 */
	private Timer countdownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verification_code_login);
		setTitleText("输入验证码");

		final MultiButtonDialog dialog = new MultiButtonDialog(this);

		// The back button asks for confirmation before finishing, since the SMS may arrive late.
		titlebar.setClickBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
				dialog.setContentText("验证码短信可能略有延迟，确定返回并重新开始？");
				dialog.setRightClickListener(new MultiButtonDialog.OnRightClickListener() {
					@Override
					public void onRightConfirm(String value) {
						dialog.dismiss();
						finish();
					}
				});
			}
		});

		loadPhoneNumber(); // 加载手机号
		startCountdown(); // 开始倒计时
		// 设置EditText获取焦点
		mEditTextVerificationCode.setFocusable(true);
		mEditTextVerificationCode.setFocusableInTouchMode(true);
		mEditTextVerificationCode.requestFocus();
		mEditTextVerificationCode.requestFocusFromTouch();
		mEditTextVerificationCode.addTextChangedListener(this);
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
	}

	private void loadPhoneNumber() {
		// Submit starts disabled until afterTextChanged sees four characters.
		mButtonOk.setEnabled(false);
		phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
		mTextViewPhoneNumber.setText(phoneNumber);
	}

	@OnClick({ R.id.verify_send, R.id.verify_btn_ok })
	public void doOnClick(Button button) {
		switch (button.getId()) {
		case R.id.verify_send:
			// Resending restarts the countdown at 60 and cancels the previous timer.
			VerificationCodeSender.sendVerificationCode(null, phoneNumber);
			startCountdown(); // 开始倒计时
			break;
		case R.id.verify_btn_ok:
			// The phone number is read from the text view, which holds the intent extra.
			final String phone = mTextViewPhoneNumber.getText().toString();
			final String code = mEditTextVerificationCode.getText().toString();
			if (code.length() == 0) {
				ToastUtils.showToast(this, "输入验证码");
				return;
			}
			// 没有已知位置时先定位再登录
			LocationInfo locationInfo = AmapLocationHelper.getInstance().getLastLocation();
			// If the location request fails, only the error is toasted and no login is sent.
			if (locationInfo == null) {
				AmapLocationHelper.getInstance().requestLocation(new LocationCallback() {
					@Override
					public void onLocationReceived(AMapLocation location, LocationInfo locationInfo) {
						login(phone, code, locationInfo);
					}

					@Override
					public void onLocationFailed(int errorCode, String errorInfo) {
						ToastUtils.showToast(VerificationCodeLoginActivity.this, errorInfo);
					}
				});
			}
			else login(phone, code, locationInfo);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COUNTDOWN:
				// obj carries the seconds left, boxed by the timer task.
				int value = (int) msg.obj;
				if (mButtonResend != null) {
					// Positive values show the count and block clicks; at 0 the label returns, the
					// button becomes clickable and the task stops, e.g. ticks show 60 down to 1
					// and the 61st tick restores the label.
					if (value > 0) {
						mButtonResend.setText(value + "");
						mButtonResend.setClickable(false);
					}
					else {
						mButtonResend.setText(getResources().getString(R.string.login_resend_veification_code));
						mButtonResend.setClickable(true);
						countdownTask.cancel();
					}
				}
				else return;
				break;
			}
			super.handleMessage(msg);
		}
	};

	public class CountdownTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer thread; it sends the current value and then decrements, so the
			// first tick shows 60.
			Message message = new Message();
			message.what = MSG_COUNTDOWN;
			message.obj = countdownSeconds;
			handler.sendMessage(message);
			countdownSeconds--;
		}

	}

	public void startCountdown() {
		countdownSeconds = 60;
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = new Timer();
		countdownTask = new CountdownTask();
		// Scheduling from the current time with a 1000 ms period fires the first tick at once.
		countdownTimer.schedule(countdownTask, new Date(), 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		// Removes pending tick messages so none reach the handler after destroy.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Exactly four characters enable submit; fewer or more disable it.
		if (mEditTextVerificationCode.getText().toString().length() == 4) {
			mButtonOk.setEnabled(true);
		}
		else mButtonOk.setEnabled(false);
	}

	private void login(String phone, String code, LocationInfo locationInfo) {
		Map<String, Object> map = new HashMap<>();
		map.put("userAccount", phone);
		map.put("accountType", 0);
		map.put("validateCode", code);
		map.put("deviceType", 2);
		map.put("longitude", locationInfo.getLongitude());
		map.put("latitude", locationInfo.getLatitude());
		// Push fields are added only when a push client ID is known.
		if (!StringUtils.isEmpty(UserSession.getPushClientId())) {
			map.put("pushType", 1);
			map.put("pushClientId", UserSession.getPushClientId());
		}
		ApiClientHelper.postRequest(ApiUrls.getLoginUrl(), new TypeToken<UserProfile>() {
		}, new JSONObject(map), new Response.Listener<ApiResult<UserProfile>>() {
			@Override
			public void onResponse(ApiResult<UserProfile> userProfileApiResult) {
				if (!userProfileApiResult.success) {
					EventBus.getDefault().post(new LoginEvent(false));
					ToastUtils.showLongToastDirect(VerificationCodeLoginActivity.this, userProfileApiResult.getErrorMessage());
				}
				else {
					UserProfile profile = userProfileApiResult.getData();
					// A successful result with null data does nothing: no save, event or toast.
					if (profile != null) {
						// The session is saved before the event is posted, so listeners already
						// see the logged-in state.
						UserSession.saveUser(profile);
						ToastUtils.showShortToast(VerificationCodeLoginActivity.this, "登录成功");
						EventBus.getDefault().post(new LoginEvent(true));
						RongCloudConnector.connect(profile.rongCloudToken, VerificationCodeLoginActivity.this);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network errors post a failed LoginEvent, just as a rejected login does.
				EventBus.getDefault().post(new LoginEvent(false));
				ToastUtils.showToast(VerificationCodeLoginActivity.this, volleyError.getMessage());
			}
		}, this);
	}
}
