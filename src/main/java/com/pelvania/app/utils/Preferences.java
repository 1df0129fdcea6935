/*
 * Reads and writes string and boolean settings in one private SharedPreferences file. Keys are
 * prefixed with their group and an underscore. Every access rebinds the store through
 * ensureLoaded, and writes are saved asynchronously with apply.
 */
package com.pelvania.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store. A key given with a group is stored as group_key; a key given
 * alone belongs to the "default" group.
 */
public final class Preferences {
    private static final String DEFAULT_GROUP = "default";
    private static Preferences instance;

    public SharedPreferences prefs;

    private Preferences() {
    }

    public static synchronized Preferences get() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    /**
     * Fixed at true, and every write here does go through apply.
     */
    public static boolean isApplySupported() {
        return true;
    }

    /** Binds prefs to the store of the current application context. */
    public void ensureLoaded() {
        // Runs on every read and write through prefs(), so the store always follows the context
        // that AppEnvironment currently returns.
        prefs = AppEnvironment.getContext().getSharedPreferences("pelvania", Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        ensureLoaded();
        return prefs;
    }

    public String getString(String group, String key, String defaultValue) {
        // Example: group user with key name reads user_name, and the two-argument form reads
        // default_name.
        return prefs().getString(group + "_" + key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return getString(DEFAULT_GROUP, key, defaultValue);
    }

    public void putString(String group, String key, String value) {
        prefs().edit().putString(group + "_" + key, value).apply();
    }

    public void putString(String key, String value) {
        putString(DEFAULT_GROUP, key, value);
    }

    /**
     * put is an alias of putString in both of its forms.
     */
    public void put(String group, String key, String value) {
        putString(group, key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Booleans live only in the default group, so key x is stored as default_x, the same
        // stored name the two-argument string methods use.
        return prefs().getBoolean(DEFAULT_GROUP + "_" + key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(DEFAULT_GROUP + "_" + key, value).apply();
    }
}
