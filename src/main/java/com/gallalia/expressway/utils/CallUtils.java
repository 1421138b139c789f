/*
 * Shows a confirmation dialog whose text is the make_phone_call string, a space and the number.
 * Only when the user confirms through the right-button listener does it dismiss the dialog and
 * start an ACTION_CALL intent for a tel: URI built from the number.
 */
package com.gallalia.expressway.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.gallalia.expressway.R;
import com.gallalia.expressway.ui.MultiButtonDialog;

public class CallUtils {
	/**
	 * 直接拨打电话
	 * 
	 * @param phone
	 */
	public static void callPhone(Activity activity, String phone) {
		final MultiButtonDialog dialog = new MultiButtonDialog(activity);
		dialog.show();
		StringBuilder sb = new StringBuilder(activity.getString(R.string.make_phone_call));
		sb.append(" ").append(phone);
		dialog.setContentText(sb.toString());
		dialog.setRightClickListener(new MultiButtonDialog.OnRightClickListener() {
			@Override
			public void onRightConfirm(String text) {
				dialog.dismiss();
				// 调用系统方法直接拨打电话
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
				activity.startActivity(intent);
			}
		});
	}
}
