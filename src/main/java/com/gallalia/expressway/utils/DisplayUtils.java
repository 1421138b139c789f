package com.gallalia.expressway.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen sizes and dp to pixel conversion. dip2px, dipToPx, dp2px and dpToPx are the same
 * conversion, rounded to the nearest pixel.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Size of the activity's default display in pixels, x = width and y = height.
     */
    public static Point getScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * Text for logs, e.g. "width:1080,height:1920,density:3.0,densityDpi:480".
     */
    public static String getScreenInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return "width:" + dm.widthPixels + ",height:" + dm.heightPixels + ",density:" + dm.density
                + ",densityDpi:" + dm.densityDpi;
    }

    /**
     * 0 when the system gives no status_bar_height dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Shows a spinner dialog that the user cannot cancel. The first text, if any, is the message.
     * The caller dismisses it.
     */
    public static ProgressDialog showProgressDialog(Activity activity, String... texts) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (texts != null && texts.length > 0) {
            dialog.setMessage(texts[0]);
        }
        dialog.show();
        return dialog;
    }
}
