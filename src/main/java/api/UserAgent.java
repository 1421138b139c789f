/*
 * Builds and caches a client-agent string made of Android_, the app version name, the OS release
 * and the device model joined by underscores. It also reads the installed app's version code from
 * the package manager.
 */
package api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.gallalia.expressway.application.ExApplication;
import com.gallalia.expressway.utils.AppUpdater;

public class UserAgent {

    public static String userAgent = null;
    private static String cachedUserAgent = "";

    public static String getUserAgent() {
        // Filled on the first call. The built text always starts with Android_, so it is never
        // empty afterwards and later calls return it unchanged.
        if (TextUtils.isEmpty(cachedUserAgent)) {
            StringBuilder sb = new StringBuilder();
            sb.append("Android_")
                .append(AppUpdater.getVersionName(ExApplication.getInstance()))
                .append('_')
                .append(Build.VERSION.RELEASE)
                .append('_')
                .append(Build.MODEL);

            cachedUserAgent = sb.toString();
        }
        return cachedUserAgent;
    }

    public static int getVersionCode(Context context) {
        int verName = 0;
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stays 0 when the package lookup throws.
        return verName;
    }

}
