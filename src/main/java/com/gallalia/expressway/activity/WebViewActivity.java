/*
 * Shows a web page inside the app with a progress bar, a retry screen for failed loads and a
 * JavaScript bridge for login and payment. onCreate reads the title and URL that start put in the
 * intent, builds the WebView in code, configures it, writes a token cookie and loads the URL;
 * onResume writes the cookie again. WebView callbacks post messages to a WeakHandler, which shows
 * the error view or hides the progress bar. Page script calls the lubobo bridge to ask for payment
 * data, and the charge goes to Pingpp. Its result comes back in onActivityResult, and on success
 * the return URL the page supplied is loaded.
 */
package com.gallalia.expressway.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.google.gson.reflect.TypeToken;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pingplusplus.android.Pingpp;
import com.gallalia.expressway.R;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.onedollar.model.ChargeObj;
import com.gallalia.expressway.ui.SingleButtonDialog;
import com.gallalia.expressway.ui.TitlebarLayout;
import com.gallalia.expressway.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {

	/**
	 * Message codes sent from the WebViewClient and handled by WeakHandler.
	 */
	private static final int MSG_LOAD_ERROR = 1;
	private static final int MSG_PAGE_FINISHED = 2;

	/**
	 * Intent extra keys written by both start overloads and read back in readIntentExtras.
	 */
	private static final String KEY_TITLE = "title";
	private static final String KEY_URL = "url";

	private ProgressBar progressBar;
	private WebView webView;
	private ViewGroup container;
	private View errorView;
	private String title;
	/**
	 * The starting URL. It is also where the token cookie is set, and its host is the one in-page
	 * links must match to stay in this WebView.
	 */
	private String url;
	/**
	 * Set by JsBridge.getPaymentData and loaded after a successful payment; it is null until the
	 * page asks for a payment.
	 */
	private String payReturnUrl;

	/**
	 * Holds the activity only weakly, so messages still queued do not keep a destroyed activity
	 * alive.
	 */
	private WeakHandler handler;

	/**
	 * pay_result values from Pingpp, compared against in onActivityResult.
	 */
	private final String RESULT_SUCCESS = "success";
	private final String RESULT_FAIL = "fail";
	private final String RESULT_CANCEL = "cancel";
	private final String RESULT_INVALID = "invalid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_web_view);

		// Must run before setTitleText and loadUrl, which use the title and url it reads.
		readIntentExtras();

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		handler = new WeakHandler(this);

		container = (ViewGroup) findViewById(R.id.fl_web_view_parent);
		setTitleText(this.title);
		TitlebarLayout titlebar = (TitlebarLayout) findViewById(R.id.titlebar);
		titlebar.setClickBackListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				onBackPressed();
			}
		});

		// The WebView is built in code and added as the container's first child; removeTopView and
		// showErrorView rely on this and only remove children above index 0.
		webView = new WebView(this);
		initWebSettings();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		container.addView(webView, layoutParams);

		// The cookie is written before loadUrl so the first request already carries the token.
		syncCookies();
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Writes the cookie again on each resume, so a login made meanwhile, for example through
		// the bridge's login screen, reaches the page.
		syncCookies();
	}

	/**
	 * 初始化 webSettings
	 */
	private void initWebSettings() {
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are needed by the page and by the lubobo bridge.
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		// LOAD_NO_CACHE sends every load to the network even though app cache is enabled.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setSupportZoom(false);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// A fixed 100 percent text zoom keeps page text from following the system font scale.
		settings.setTextZoom(100);
		settings.setDomStorageEnabled(true);

		// 添加js 交互接口类，并起别名 lubobo
		webView.addJavascriptInterface(new JsBridge(), "lubobo");

		webView.setVerticalScrollBarEnabled(false);

		// 添加客户端支持
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
	}

	/**
	 * Reports main-frame failures and finished loads to the handler, refuses pages with SSL
	 * errors, and decides for each link whether it stays in this WebView.
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			// Failures of subresources such as images are ignored; only a main-frame failure
			// switches to the error view.
			if (!request.isForMainFrame()) {
				return;
			}
			// The failed page is blanked and stopped before the error view is stacked above it.
			view.clearView();
			view.stopLoading();
			Message msg = handler.obtainMessage();
			msg.what = MSG_LOAD_ERROR;
			handler.sendMessage(msg);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Message msg = handler.obtainMessage();
			msg.what = MSG_PAGE_FINISHED;
			handler.sendMessage(msg);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling makes the load stop whenever the certificate check fails.
			handler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			String url = request.getUrl().toString();
			// tel: links go to the dialer through ACTION_VIEW. Any scheme that is not tel, http or
			// https is neither loaded nor passed on, because the method still returns true.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				// Pages of other sites open in the browser, so only this page's site reaches the lubobo bridge.
				if (!TextUtils.equals(request.getUrl().getHost(), Uri.parse(WebViewActivity.this.url).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
					return true;
				}
				// Same-host links load here, and removeTopView drops an error view left by an
				// earlier failure. For example, a container holding the WebView and the error view
				// has 2 children, so the error view at index 1 is removed.
				view.loadUrl(url);
				removeTopView();
			}
			return true;
		}
	};

	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The page's own title replaces the one passed in the intent.
			setTitleText(title);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// newProgress runs from 0 to 100, which matches the progress bar's default maximum.
			progressBar.setProgress(newProgress);
		}

		// Alerts become toasts instead of dialogs. result.confirm() lets the page's script
		// continue, and returning true suppresses the default dialog. The message
		// android_go_back_main, in any letter case, also closes the activity.
		@Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			ToastUtils.showToast(message);
			result.confirm();
			if (!TextUtils.isEmpty(message)) {
				if (message.equalsIgnoreCase("android_go_back_main")) {
					WebViewActivity.this.finish();
				}
			}
			return true;
		}
	};

	/**
	 * 创建webview加载失败提示界面的view, 并且在view的重试开关添加点击监听
	 */
	private void ensureErrorView() {
		// The error view is inflated once and reused on later failures; its retry button removes
		// it and reloads the WebView.
		if (errorView == null) {
			errorView = View.inflate(this, R.layout.loading_failure, null);
			((Button) errorView.findViewById(R.id.loading_try_again)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					removeTopView();
					webView.reload();
				}
			});

			// Even with a null listener this makes the view clickable, so touches stop at the
			// error view instead of reaching the WebView beneath it.
			errorView.setOnClickListener(null);
		}
	}

	/**
	 * Removes at most the topmost view, and never the WebView at index 0.
	 */
	private void removeTopView() {
		if (container.getChildCount() > 1) {
			container.removeViewAt(container.getChildCount() - 1);
		}
	}

	/**
	 * 显示webview加载失败错误提示界面
	 */
	private void showErrorView() {
		// The loop clears every view above the WebView, so repeated errors still leave only one
		// error view.
		while (container.getChildCount() > 1) {
			container.removeViewAt(container.getChildCount() - 1);
		}
		ensureErrorView();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		container.addView(errorView, lp);
	}

	public static void start(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_URL, url);
		context.startActivity(intent);
	}

	/**
	 * Starts the activity from a fragment for a result, with request code 0.
	 */
	public static void start(Fragment fragment, String title, String url) {
		Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
		intent.putExtra(KEY_TITLE, title);
		intent.putExtra(KEY_URL, url);
		fragment.startActivityForResult(intent, 0);
	}

	private void readIntentExtras() {
		// With no intent, both title and url stay null.
		if (getIntent() != null) {
			title = getIntent().getStringExtra(KEY_TITLE);
			url = getIntent().getStringExtra(KEY_URL);
		}
	}

	private void syncCookies() {
		// When logged out, no cookie is set or removed.
		if (UserSession.isLoggedIn()) {
			// Sets a cookie named token for the start URL; a session token abc gives "token=abc".
			String cookies = "token=" + (UserSession.isLoggedIn() ? UserSession.getToken() : "");
			CookieManager instance = CookieManager.getInstance();
			instance.setAcceptCookie(true);
			instance.setCookie(url, cookies);
			// Below API 21 cookies are persisted through CookieSyncManager; from API 21 on,
			// CookieManager.flush does this.
			if (Build.VERSION.SDK_INT < 21) {
				CookieSyncManager.getInstance().startSync();
			} else {
				CookieManager.getInstance().flush();
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// The WebView is detached from its parent before it is destroyed.
			ViewGroup parent = (ViewGroup) webView.getParent();
			if (parent != null) {
				parent.removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Hands the charge JSON from the payment-data request to Pingpp, which reports back through
	 * onActivityResult with Pingpp.REQUEST_CODE_PAYMENT.
	 */
	public void startPayment(Activity context, String chargeObj) {
		Pingpp.createPayment(context, chargeObj);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/* 处理返回值
				 * "success" - 支付成功
				 * "fail"    - 支付失败
				 * "cancel"  - 取消支付
				 * "invalid" - 支付无效
				 */
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
				// Maps pay_result to a code: success gives 0, fail 1, invalid 2 and cancel 3. Any
				// other value keeps -1, and the second switch then does nothing.
				int resultType = -1;
				switch (result) {
					case RESULT_SUCCESS:
						resultType = 0;
						break;
					case RESULT_CANCEL:
						resultType = 3;
						break;
					case RESULT_FAIL:
						resultType = 1;
						break;
					case RESULT_INVALID:
						resultType = 2;
						break;
				}
				switch (resultType) {
					case 0:
						// On success, loads the return URL the page passed to getPaymentData.
						webView.loadUrl(payReturnUrl);
						break;
					case 1:
						// Fail and invalid both show the raw result string as a toast.
						ToastUtils.showToast(result);
						break;
					case 2:
						ToastUtils.showToast(result);
						break;
					case 3:
						showPaymentCancelDialog();
						break;
				}
			}
		}
	}

	private void showPaymentCancelDialog() {
		final SingleButtonDialog dialog = new SingleButtonDialog(WebViewActivity.this);
		dialog.show();
		dialog.setTitle(R.string.one_dollar_payment_failed);
		dialog.setOkBackgroundColor(R.color.oneDollarCommon);
		dialog.setContentRes(R.string.one_dollar_payment_cancel_by_user_warnning);
		dialog.setOkListener(new SingleButtonDialog.OnOkClickListener() {
			@Override public void onOkClick() {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView history and leaves the activity only when there is none;
		// the title bar's back button takes the same path.
		if (!webView.canGoBack()) {
			super.onBackPressed();
		} else {
			webView.goBack();
		}
	}

	/**
	 * Created in onCreate, so it runs on the main thread, where the view changes made for each
	 * message are allowed.
	 */
	public static class WeakHandler extends Handler {
		WeakReference<WebViewActivity> activityRef;

		public WeakHandler(WebViewActivity activity) {
			super();
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WebViewActivity activity = activityRef.get();
			// Messages that arrive after the activity has been collected are dropped.
			if (activity != null) {
				switch (msg.what) {
					case MSG_LOAD_ERROR:
						activity.showErrorView();
						break;
					case MSG_PAGE_FINISHED:
						activity.progressBar.setVisibility(View.GONE);
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Methods exposed to page script under the name lubobo. JavascriptInterface methods are called
	 * on a WebView background thread, not the UI thread, which is why clearHistory posts its work
	 * to the WebView.
	 */
	public class JsBridge {

		@JavascriptInterface
		public void login() {
			// Opens the login screen only when no one is logged in; onResume refreshes the cookie
			// when the user returns.
			if (!UserSession.isLoggedIn()) {
				openActivity(LoginPageActivity.class);
			}
		}

		@JavascriptInterface
		public void getPaymentData(String orderId, int paymentChannel, String returnUrl) {
			// The return URL is stored before the checks, so it is kept even when no request is
			// sent.
			payReturnUrl = returnUrl;
			// Channel 3 only shows a toast, and a blank orderId returns silently; in both cases no
			// request is sent.
			if (paymentChannel == 3) {
				ToastUtils.showToast("敬请期待");
				return;
			} else if (TextUtils.isEmpty(orderId.trim())) {
				return;
			}
			Map<String, Object> params = new HashMap<>();
			params.put("orderId", orderId);
			params.put("paymentChannel", paymentChannel);
			// On success, the response's chargeObj string goes to startPayment; a failed result
			// shows the server message and a network error shows its message as a toast.
			ApiClientHelper.postRequest(ApiUrls.getPaymentDataDirectUrl(), new TypeToken<ChargeObj>() {}, new JSONObject(params), new Response.Listener<ApiResult<ChargeObj>> () {
				@Override public void onResponse(ApiResult<ChargeObj> response) {
					if (!response.success) {
						ToastUtils.showToast(context, response.getErrorMessage());
					} else {
						String chargeObj = response.getData().chargeObj;
						startPayment((Activity) context, chargeObj);
					}
				}
			}, new Response.ErrorListener() {
				@Override public void onErrorResponse(VolleyError error) {
					ToastUtils.showToast(context, error.getMessage());
				}
			}, this);
		}

		@JavascriptInterface
		public void clearHistory() {
			// Posting runs clearHistory on the UI thread, where WebView methods must be called.
			webView.post(new Runnable() {
				@Override public void run() {
					webView.clearHistory();
				}
			});
		}
	}
}
