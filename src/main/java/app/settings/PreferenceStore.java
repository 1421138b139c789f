/*
 * Wraps the default SharedPreferences for the given Context with typed getters and setters and a
 * remove. Each write opens its own editor and calls apply(), which updates the in-memory values at
 * once and saves to disk in the background, so a read right after a write sees the new value. A
 * getter returns its default when the key is absent and throws ClassCastException when the key
 * holds another type.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Typed access to the app's default SharedPreferences, the same file PreferenceUtils uses, so a
 * key written through either is read by the other.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // Each setter builds and applies a separate edit, so writing two keys is two writes, not
        // one atomic commit.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void setFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
