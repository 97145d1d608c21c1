/*
 * Static wrappers that read and write single String, boolean, long and int values, and remove or
 * test keys, in a SharedPreferences file named by the caller on every call. Each method looks the
 * file up again and stores it in the shared static prefs field, so that field only points at the
 * file used most recently. Callers must pass the same fileName to read back what they wrote. Every
 * setter except putLong writes with apply, which returns before the change reaches disk.
 */
package com.lordeto.topInfo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtils {

    /**
     * Every method reassigns this before using it, so no method relies on a value left by an
     * earlier call.
     */
    private static SharedPreferences prefs;

    public static  void putString(Context context, String key, String value, String fileName) {
        // The mode depends on the value from DeviceUtils.getAndroidSDK(): above 8 the file is
        // opened with MODE_MULTI_PROCESS, otherwise with MODE_PRIVATE. For example, a value of 8
        // gives MODE_PRIVATE.
        prefs = context.getSharedPreferences(fileName, DeviceUtils.getAndroidSDK() > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);

        prefs.edit().putString(key, value).apply();
    }

    public static  String getString(Context context, String key, String defaultValue, String fileName) {
        prefs = context.getSharedPreferences(fileName, DeviceUtils.getAndroidSDK() > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);

        String value = prefs.getString(key, defaultValue);
        return value;
    }

    public static  void putBoolean(Context context, String key, boolean value,
                                   String fileName) {
        // Both boolean methods always open the file with MODE_PRIVATE, whatever DeviceUtils
        // reports, unlike the other methods.
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        prefs.edit().putBoolean(key, value).apply();
    }

    public static  boolean getBoolean(Context context, String key,
                                      boolean defaultValue, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

        boolean value = prefs.getBoolean(key, defaultValue);
        return value;
    }

    public static  void putLong(Context context, String key, long value, String fileName) {
        prefs = context.getSharedPreferences(fileName, DeviceUtils.getAndroidSDK() > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread, unlike the apply used by the other
        // setters, and its boolean result is not passed back to the caller.
        prefs.edit().putLong(key, value).commit();
    }

    public static  long getLong(Context context, String key, long defaultValue, String fileName) {
        prefs = context.getSharedPreferences(fileName, DeviceUtils.getAndroidSDK() > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        long value = prefs.getLong(key, defaultValue);
        return value;
    }

    public  static  void putInt(Context context, String key, int value, String fileName) {
        prefs = context.getSharedPreferences(fileName, DeviceUtils.getAndroidSDK() > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);

        prefs.edit().putInt(key, value).apply();
    }

    public  static  int getInt(Context context, String key, int defaultValue, String fileName) {
        prefs = context.getSharedPreferences(fileName, DeviceUtils.getAndroidSDK() > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);

        int value = prefs.getInt(key, defaultValue);
        return value;
    }

    public static  void remove(Context context, String key, String fileName) {
        prefs = context.getSharedPreferences(fileName, DeviceUtils.getAndroidSDK() > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        prefs.edit().remove(key).apply();
    }

    public static  boolean contains(Context context, String key, String fileName) {
        prefs = context.getSharedPreferences(fileName, DeviceUtils.getAndroidSDK() > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);

        // True when the key is present with a value of any type, which tells a stored value apart
        // from a getter falling back to its default.
        return prefs.contains(key);
    }
}
