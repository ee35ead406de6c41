/*
 * Wraps one SharedPreferences file. The getters return the default when a key is missing. Each put
 * opens its own editor and commits it with apply, so several puts are separate commits.
 */
package com.valnodex.headline.prefs;

import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences file; the put methods write in the background.
 */
public class SharedPrefs {

    private final SharedPreferences preferences;

    public SharedPrefs(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString2(String key, String value) {
        // apply changes memory at once and writes to disk later, so a get right after already sees
        // the value, but a write failure is never reported.
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt2(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong2(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
