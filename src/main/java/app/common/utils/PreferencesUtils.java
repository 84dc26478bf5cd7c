/*
 * A thin static wrapper over the app's "config" SharedPreferences. Each getter reads one key with
 * either the caller's default or a fixed one (false, 0 or null), and each setter opens an editor,
 * writes or removes one key and commits it with apply(). getPreferences keeps the instance behind
 * a soft reference and fetches it again from the context whenever the collector has cleared it.
 */
package app.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;

/**
 * All values live in one private preferences file named "config", reached through
 * AppContextHolder.getContext().
 */
public class PreferencesUtils {

    /**
     * memory cache
     */
    private static SoftReference<SharedPreferences> cache = new SoftReference<>(null);

    private PreferencesUtils() {
    }

    public static SharedPreferences getPreferences() {
        SharedPreferences preferences = cache.get();
        // A cleared reference reads as null, so the instance is looked up again and a new soft
        // reference is stored.
        if (preferences == null) {
            preferences = getContext()
                    .getSharedPreferences("config", Context.MODE_PRIVATE);
            cache = new SoftReference<>(preferences);
        }
        return preferences;
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    /**
     * 保存int key-value
     */
    public static void putInt(String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // following getInt sees the new value, but a failed disk write is not reported.
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * A missing key reads as false here; the two-argument overload takes another default.
     */
    public static boolean getBoolean(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public static long getLong(String key) {
        return getPreferences().getLong(key, 0);
    }

    /**
     * 保存boolean key-value
     */
    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    public static int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    /**
     * 保存String key-value
     */
    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * 获取对应key的字符串.
     */
    public static String getString(String key, String def) {
        return getPreferences().getString(key, def);
    }

    /**
     * 保存long key-value
     */
    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * 删除键值
     */
    public static void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    private static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }
}
