/*
 * Reacts to a session error by toasting any non-empty message, logging the user out, and sending
 * the top activity to the login page unless that page is already on top.
 */
package com.gallalia.expressway.login;

import android.app.Activity;

import com.gallalia.expressway.activity.BaseActivity;
import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.utils.StringUtils;
import com.gallalia.expressway.utils.ToastUtils;

import java.util.List;

public class SessionErrorHandler implements ErrorCallback {
	@Override
	public void onError(String message) {
		if (!StringUtils.isEmpty(message))
			ToastUtils.showLongToastDirect(ExApplication.getInstance().getApplicationContext(),
					message);
		UserSession.logout();
		int size = BaseActivity.activityStack.size();
		if (size != 0) {
			// 栈顶页面不是登录页时跳转到登录页
			List<Activity> activities = BaseActivity.activityStack;
			// The last entry of the activity stack is taken as the page currently on top.
			Activity activity = activities.get(size - 1);
			if (activity.getClass() != LoginPageActivity.class)
			    LoginPageActivity.start(activity);
		}
	}
}
