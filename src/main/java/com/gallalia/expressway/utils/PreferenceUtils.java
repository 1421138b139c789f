/*
 * Stores and reads string values in the app's default SharedPreferences.
 */
package com.gallalia.expressway.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PreferenceUtils {
    public static boolean savePreference(final Context context, final String key, final String value) {
        boolean result = false;

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // A null or empty key writes nothing and returns false; otherwise commit writes
        // synchronously and its result is returned.
        if (sharedPref != null && !TextUtils.isEmpty(key)) {
            final SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(key, value);
            result = editor.commit();
        }
        return result;

    }

    public static String loadPreference(Context context, final String key) {
        String result = null;
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPref != null) {
            result = sharedPref.getString(key, "");
        }
        // Missing keys and stored empty strings both come back as null, so callers cannot tell
        // them apart.
        return !TextUtils.isEmpty(result) ? result : null;
    }
}
