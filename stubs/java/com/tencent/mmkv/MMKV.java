/*
 * Keeps each store in a SharedPreferences file prefixed mmkv_, commits every write synchronously,
 * and copies string sets on the way in and out.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Tencent's MMKV key-value store (com.tencent:mmkv), whose native library cannot load
 * under Robolectric or a plain JVM. Only the members the app calls, each store backed by an
 * Android SharedPreferences file of the same id.
 */
public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static Context context;
    private final String name;

    private MMKV(String name) {
        this.name = name;
    }

    /** Looked up on each call, so a store follows the context of the latest initialize(). */
    private SharedPreferences prefs() {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    /**
     * The mode is ignored here, unlike MMKV, which uses multi-process mode to share a store
     * between processes.
     */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        if (context == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV("mmkv_" + mmapID);
    }

    public boolean encode(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, Set<String> value) {
        return prefs().edit().putStringSet(key, value == null ? null : new HashSet<>(value)).commit();
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public Set<String> decodeStringSet(String key) {
        Set<String> value = prefs().getStringSet(key, null);
        return value == null ? null : new HashSet<>(value);
    }

    public void removeValueForKey(String key) {
        prefs().edit().remove(key).commit();
    }

    public String[] allKeys() {
        return prefs().getAll().keySet().toArray(new String[0]);
    }
}
