/*
 * Wraps one private SharedPreferences file with typed getters and setters. Every write uses
 * commit, so it finishes on the calling thread and returns whether it was stored. Every read takes
 * a default for a missing key. Doubles are stored as strings, so a key must be read with the type
 * it was written with, or SharedPreferences throws a ClassCastException.
 */
package com.fendetra.commonmodule.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes the app's settings in one SharedPreferences file.
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "corgi_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit blocks until the write is done, and a false result means it failed.
        return prefs(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return prefs(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    /**
     * Doubles are kept as their text, as SharedPreferences has no double type.
     */
    public static boolean putDouble(Context context, String key, double value) {
        return prefs(context).edit().putString(key, String.valueOf(value)).commit();
    }

    public static double getDouble(Context context, String key, double defaultValue) {
        // A null default tells a missing key from a stored one. Unparseable text also falls back
        // to the default.
        String value = prefs(context).getString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean putFloat(Context context, String key, float value) {
        return prefs(context).edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context context, String key) {
        // A missing key reads as -1.
        return getFloat(context, key, -1f);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return prefs(context).getFloat(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static boolean putStringSet(Context context, String key, Set<String> value) {
        return prefs(context).edit().putStringSet(key, value).commit();
    }

    /**
     * A copy of the stored set (a HashSet), empty when nothing is stored: callers change and store
     * it back without a check.
     */
    public static Set<String> getStringSet(Context context, String key) {
        Set<String> value = prefs(context).getStringSet(key, null);
        // The set SharedPreferences returns must not be changed, so callers get a copy.
        return value == null ? new HashSet<>() : new HashSet<>(value);
    }
}
