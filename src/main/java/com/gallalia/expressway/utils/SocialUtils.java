/*
 * Signs a user in with a third-party account through the Umeng social SDK, and provides a share
 * listener. oauthLogin runs a chain of callbacks: platform authorisation yields an access token, a
 * profile request yields user fields, fetchLocationAndLogin supplies a cached or freshly requested
 * location, and loginToServer posts everything to the login API. On success the returned profile
 * is stored in UserSession, a LoginEvent(true) is posted on EventBus, the registered LoginCallback
 * is told, and RongCloudConnector.connect is called with the profile's token. The static fields
 * shareApi, currentPlatform and loginCallback carry state across these asynchronous steps.
 */
package com.gallalia.expressway.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.gallalia.expressway.R;
import com.gallalia.expressway.location.AmapLocationHelper;
import com.gallalia.expressway.location.LocationCallback;
import com.gallalia.expressway.location.LocationInfo;
import com.gallalia.expressway.login.LoginPageActivity;
import com.gallalia.expressway.login.UserSession;
import com.gallalia.expressway.model.LoginEvent;
import com.gallalia.expressway.model.UserProfile;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import api.ApiClientHelper;
import api.ApiResult;
import api.ApiUrls;
import api.RongCloudConnector;
import com.google.gson.reflect.TypeToken;

public class SocialUtils {

    //请把以下参数替换成您的应用相应的参数
    public static final String WEIXIN_APP_ID = "";
    public static final String WEIXIN_APP_SECRET = "";
    public static final String SINA_APP_KEY = "";
    public static final String SINA_APP_SECRET = "";
    public static final String QQ_APP_ID = "";
    public static final String QQ_APP_KEY = "";
    public static String defaultShareText;
    private static final String TAG = "SocialUtils";
    private static final String DEFAULT_SHARE_IMAGE_URL = "http://static.example/default_share_120.png";
    private static final String SEPARATOR = "#";
    /**
     * Overwritten by every oauthLogin call and by setShareApi; the nested profile request reads it
     * when it runs, not when the login began.
     */
    private static UMShareAPI shareApi = null;
    /**
     * The profile request uses whatever value is here when it runs, so a second oauthLogin started
     * before the first reaches getPlatformInfo changes which platform is queried.
     */
    private static SHARE_MEDIA currentPlatform = null;

    /**
     * Keys are the loginType values accepted by oauthLogin, and the same numbers select the
     * profile fields in loginToServer, e.g. 2 maps to QQ and reads openid; an unmapped key yields
     * a null platform.
     */
    public static final Map<Integer, SHARE_MEDIA> loginPlatforms = new HashMap<Integer, SHARE_MEDIA>();
    private static final Map<Integer, SHARE_MEDIA> sharePlatforms = new HashMap<Integer, SHARE_MEDIA>();
    /**
     * Set through setLoginCallback; loginToServer calls its onLoginSuccess after a successful
     * server login.
     */
    private static LoginCallback loginCallback = null;

    static {
        loginPlatforms.put(1, SHARE_MEDIA.WEIXIN);
        loginPlatforms.put(2, SHARE_MEDIA.QQ);
        loginPlatforms.put(3, SHARE_MEDIA.SINA);

        // Share targets are numbered from 0, separately from login, so a number can mean different
        // platforms in the two maps, e.g. 2 is QQ for login but WEIXIN_CIRCLE for sharing.
        sharePlatforms.put(0, SHARE_MEDIA.SINA);
        sharePlatforms.put(1, SHARE_MEDIA.WEIXIN);
        sharePlatforms.put(2, SHARE_MEDIA.WEIXIN_CIRCLE);
        sharePlatforms.put(3, SHARE_MEDIA.QQ);
        sharePlatforms.put(4, SHARE_MEDIA.QZONE);
    }

    /**
     * Builds the dialog without showing it and hands it to the SDK through Config.dialog,
     * replacing any earlier one; the activity's resources must contain R.drawable.round_progress.
     */
    public static void showProgressDialog(Activity activity, String title) {
        ProgressDialog template = new ProgressDialog(activity);
        template.setTitle("");
        template.setMessage(title);
        template.setIndeterminateDrawable(activity.getResources().getDrawable(R.drawable.round_progress));
        Config.dialog = template;
    }

    /**
     * Registers the credential constants above for each platform and sets the SDK's IsToastTip
     * flag to false.
     */
    public static void initPlatformConfig() {
        PlatformConfig.setWeixin(WEIXIN_APP_ID, WEIXIN_APP_SECRET);
        PlatformConfig.setSinaWeibo(SINA_APP_KEY, SINA_APP_SECRET);
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
        PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
        Config.IsToastTip = false;
    }

    /**
     * loginType must be a key of loginPlatforms. Loading is shown here; each authorisation failure
     * or cancel below hides it, and the success path leaves that to the later steps.
     */
    public static void oauthLogin(final LoginPageActivity activity, final Integer loginType) {
        shareApi = UMShareAPI.get(activity);
        currentPlatform = SocialUtils.loginPlatforms.get(loginType);
        showProgressDialog(activity, "");
        activity.showLoading();

        shareApi.doOauthVerify(activity, currentPlatform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                LogUtils.debug("test", "success");
                // The token is taken from the authorisation result because the profile request
                // that follows returns a different map, which is the one loginToServer reads its
                // fields from.
                final String accessToken = map.get("access_token");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareApi.getPlatformInfo(activity, currentPlatform, new UMAuthListener() {
                            @Override
                            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                                ToastUtils.showToast(activity, "");
                                fetchLocationAndLogin(loginType, accessToken, activity, map);
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                                ToastUtils.showToast(activity, "获取用户信息错误");
                                activity.hideLoading();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media, int i) {
                                activity.hideLoading();
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Authorisation failures and cancels only show a toast and hide loading; unlike
                // the later failures, they post no LoginEvent.
                ToastUtils.showToast(activity, "");
                activity.hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtils.showLongToastDirect(activity, "");
                activity.hideLoading();
            }
        });
    }

    /**
     * Prefers the last known location and waits for a fresh fix only when there is none, so the
     * server gets the cached position however old it is.
     */
    private static void fetchLocationAndLogin(final Integer loginType,
                                              final String accessToken,
                                              final LoginPageActivity activity,
                                              final Map<String, String> map) {
        LocationInfo location = AmapLocationHelper.getInstance().getLastLocation();
        if (location == null) {
            AmapLocationHelper.getInstance().requestLocation(new LocationCallback() {
                @Override
                public void onLocationReceived(AMapLocation aMapLocation, LocationInfo locationInfo) {
                    loginToServer(loginType, accessToken, activity, map, locationInfo);
                }

                @Override
                public void onLocationFailed(int i, String s) {
                    // A location failure ends the login: the message is shown, a failed LoginEvent
                    // is posted and loading is hidden, and the server is never contacted.
                    ToastUtils.showToast(activity, s);
                    EventBus.getDefault().post(new LoginEvent(false));
                    activity.hideLoading();
                }
            });
        }
        else {
            loginToServer(loginType, accessToken, activity, map, location);
        }
    }

    /**
     * info must not be null, because its coordinates are read unconditionally. accountType selects
     * which profile keys fill userAccount, userName and avatarUrl; a type other than 1, 2 or 3
     * sends none of them.
     */
    public static void loginToServer(final Integer accountType,
                                     final String accessToken,
                                     final LoginPageActivity activity,
                                     final Map<String, String> map,
                                     LocationInfo info) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountType", accountType);
        params.put("deviceType", 2);
        params.put("longitude", info.getLongitude());
        params.put("latitude", info.getLatitude());
        // The push fields are added as a pair only when a push client id exists, with pushType
        // fixed at 1.
        if (!StringUtils.isEmpty(UserSession.getPushClientId())) {
            params.put("pushType", 1);
            params.put("pushClientId", UserSession.getPushClientId());
        }
        if (accountType == 1) {
            params.put("userAccount", map.get("unionid"));
            params.put("userName", map.get("nickname"));
            params.put("avatarUrl", map.get("headimgurl"));
        }
        // Types 2 and 3 read the same name and avatar keys and differ only in the account key:
        // openid for 2, uid for 3.
        if (accountType == 3) {
            params.put("userAccount", map.get("uid"));
            params.put("userName", map.get("screen_name"));
            params.put("avatarUrl", map.get("profile_image_url"));
        }
        if (accountType == 2) {
            params.put("userAccount", map.get("openid"));
            params.put("userName", map.get("screen_name"));
            params.put("avatarUrl", map.get("profile_image_url"));
        }

        ApiClientHelper.postRequest(ApiUrls.getLoginUrl(),
                new TypeToken<UserProfile>() {
                },
                new JSONObject(params),
                new Response.Listener<ApiResult<UserProfile>>() {
                    @Override
                    public void onResponse(ApiResult<UserProfile> result) {
                        // The result is handled on the UI thread because it hides loading and
                        // shows toasts.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.hideLoading();
                                if (!result.success) {
                                    ToastUtils.showToast(activity, "" + result.getErrorMessage());
                                    EventBus.getDefault().post(new LoginEvent(false));
                                } else {
                                    final UserProfile profile = result.getData();
                                    // The profile is saved before the event is posted and the
                                    // callback runs, so listeners that read UserSession already
                                    // see the new user.
                                    UserSession.saveUser(profile);
                                    ToastUtils.showShortToast(activity, "");
                                    EventBus.getDefault().post(new LoginEvent(true));
                                    if (loginCallback != null) {
                                        loginCallback.onLoginSuccess();
                                    }
                                    // The chat connection is started last, with the token from the
                                    // returned profile.
                                    RongCloudConnector.connect(profile.rongCloudToken,
                                            activity);
                                }
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport errors show a toast, post a failed LoginEvent and hide
                        // loading, like the failure branch of the response listener.
                        ToastUtils.showToast(activity, "");
                        EventBus.getDefault().post(new LoginEvent(false));
                        activity.hideLoading();
                    }
                },
                activity);
    }

    /**
     * Starts the target and finishes the calling activity, so the calling activity is removed from
     * the back stack.
     */
    private static void startActivity(Activity loginActivity, Class toClass) {
        loginActivity.startActivity(
                new Intent(loginActivity, toClass));
        loginActivity.finish();
    }

    /**
     * Like startActivity, but also passes head as the "head" string extra.
     */
    private static void startActivityWithHead(Activity loginActivity, Class toClass, String head) {
        Intent intent = new Intent(loginActivity, toClass);
        intent.putExtra("head", head);
        loginActivity.startActivity(intent);
        loginActivity.finish();
    }



    /**
     * Returns the instance stored by the last oauthLogin or setShareApi call, or null if neither
     * has run.
     */
    public static UMShareAPI getShareApi() {
        return shareApi;
    }

    public static void setShareApi(UMShareAPI shareApi) {
        SocialUtils.shareApi = shareApi;
    }

    /**
     * On success it shows a toast and then calls onShared, which subclasses override; on error it
     * shows the throwable's message, and cancels are ignored. With a null activity no toasts are
     * shown.
     */
    public static class ShareListener implements UMShareListener {
        private Activity activity;

        public ShareListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (activity != null) {
                ToastUtils.showLongToastDirect(activity, "");
            }
            onShared(share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (activity != null && throwable != null) {
                ToastUtils.showLongToastDirect(activity, ""
                        + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }

        /**
         * Empty hook for subclasses; it runs after the success toast, even when activity is null.
         */
        public void onShared(SHARE_MEDIA share_media) {
        }
    }

    /**
     * Kept in a static field until replaced; passing null stops the success notifications.
     */
    public static void setLoginCallback(LoginCallback callback) {
        SocialUtils.loginCallback = callback;
    }

    public interface LoginCallback {

        void onLoginSuccess();

        void onProfileLoaded(UserProfile profile, Activity loginActivity, String
                accessToken);

        void onLoginFailed();
    }
}
