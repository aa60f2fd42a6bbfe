/*
 * Wraps the private "um_preferences" store of the context held by ContextProvider, which must be
 * set before any call; each method fetches the store anew, then reads one key with a fixed default
 * or writes one key.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's SharedPreferences. A missing int reads as -1 and a missing string as "". */
public class AppPreferences {
    public static final AppPreferences INSTANCE = new AppPreferences();

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    public SharedPreferences prefs() {
        return ContextProvider.getContext().getSharedPreferences("um_preferences", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return prefs().getInt(key, -1);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return prefs().getString(key, "");
    }

    /**
     * Unlike the other writers, which apply in the background, this commits synchronously and
     * returns whether the write reached disk.
     */
    public boolean putString(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
