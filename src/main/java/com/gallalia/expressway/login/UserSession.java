/*
 * Keeps the logged-in user's state in static fields mirrored into a preference store, so it
 * survives restarts. init must run first: it creates the shared store that saveUser, logout and
 * the push-ID setter use, and reloads every field, decoding the saved user from JSON. saveUser
 * fills the login flag, user ID and both tokens from the profile, each setter persisting its own
 * key. logout clears the flag, the stored user and the token key, then notifies others through the
 * SDK logout and a profile-update event.
 */
package com.gallalia.expressway.login;

import android.content.Context;

import app.settings.PreferenceStore;

import com.google.gson.Gson;
import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.model.UserProfile;
import com.gallalia.expressway.userprofile_setting.ProfileUpdateEvent;
import com.gallalia.expressway.utils.StringUtils;
import com.youzan.sdk.YouzanSDK;

import org.greenrobot.eventbus.EventBus;

public class UserSession {

	private static boolean loggedIn;
	private static String userId;
	private static String token;
	private static String rongCloudToken;

	private static String pushClientId;
	private static UserProfile currentUser;
	private static Context appContext;
	private static PreferenceStore preferences;

	/**
	 * @param user
	 *            用户登录后服务端返回实体
	 */
	public static void saveUser(UserProfile user) {
		// An incoming type of 0 inherits a positive type from the current user, e.g. a stored type
		// of 2 and an incoming 0 keep 2.
		if (user.accountType == 0) {
			if (currentUser != null && currentUser.accountType > 0)
				user.accountType = currentUser.accountType;
		}
		currentUser = user;
		setLoggedIn(true);
		UserSession.setUserId(currentUser.userAppId);
		UserSession.setToken(currentUser.token);
		UserSession.setRongCloudToken(currentUser.rongCloudToken);
		String userJson = new Gson().toJson(currentUser);
		preferences.setString("user", userJson);
	}

	/**
	 * @Title: logout @Description: 退出登录
	 */
	public static void logout() {
		setLoggedIn(false);
		// Only the user JSON and token keys are removed; the stored user ID and cloud token
		// entries remain.
		preferences.remove("user");
		preferences.remove("login_long_token");
		currentUser = null;

		YouzanSDK.userLogout(ExApplication.getInstance().getApplicationContext());
		EventBus.getDefault().post(new ProfileUpdateEvent(true));
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	public static void setLoggedIn(boolean loggedIn) {
		UserSession.loggedIn = loggedIn;
		// Builds its own store from the application context rather than using the shared field
		// that init sets.
		PreferenceStore preferences=new PreferenceStore(ExApplication.getInstance().getApplicationContext());
		preferences.setBoolean("user_is_login_pref",UserSession.loggedIn);
	}

	public static String getToken() {
		return token;
	}

	public static void setToken(String token) {
		if (currentUser != null) {
			// Keeps the cached profile's token in step with the field, so a later saveUser or JSON
			// write carries the new value.
			currentUser.token = token;
		}
		UserSession.token = token;
		PreferenceStore preferences=new PreferenceStore(ExApplication.getInstance().getApplicationContext());
		preferences.setString("login_long_token",UserSession.token);
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String userId) {
		UserSession.userId = userId;
		PreferenceStore preferences=new PreferenceStore(ExApplication.getInstance().getApplicationContext());
		preferences.setString("login_user_id",UserSession.userId);
	}

	public static String getRongCloudToken() {
		return rongCloudToken;
	}

	public static void setRongCloudToken(String rongCloudToken) {
		UserSession.rongCloudToken = rongCloudToken;
		PreferenceStore preferences=new PreferenceStore(ExApplication.getInstance().getApplicationContext());
		preferences.setString("rong_cloud_token",UserSession.rongCloudToken);
	}

	public static void init(Context context) {
		preferences = new PreferenceStore(context);
		appContext = context;
		loggedIn = preferences.getBoolean("user_is_login_pref", false);
		token = preferences.getString("login_long_token", "");
		userId = preferences.getString("login_user_id", "");
		pushClientId = preferences.getString("push_client_id", "");

		// A null default means no saved user, which leaves currentUser null.
		String userJson = preferences.getString("user", null);
		rongCloudToken = preferences.getString("rong_cloud_token", "");
		if (userJson != null)
			currentUser = new Gson().fromJson(userJson, UserProfile.class);
	}

	public static UserProfile getCurrentUser() {
		return currentUser;
	}

	public static String getUserAccount() {
		// Throws NullPointerException when no user is loaded or after logout.
		return currentUser.userAccount;
	}

	public static void setPushClientId(String clientId) {
		pushClientId = clientId;
		// Before init the store is null, so the ID is then kept in memory only.
		if (preferences != null)
			preferences.setString("push_client_id", pushClientId);
	}

	public static String getPushClientId() {
		if (StringUtils.isEmpty(pushClientId)
				&& preferences != null)
			preferences.getString("push_client_id", "");
		return pushClientId;
	}
}
