/*
 * Wraps one private SharedPreferences file for the strings the game saves, reads and removes.
 * getObj makes a new wrapper on every call, but each wrapper opens the same file by NAME, so a
 * value written through one is seen by all of them.
 */
package com.prinolia.mngc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's local cache, kept in SharedPreferences so that it lasts across restarts.
 */
public class CacheUtils {
    private static final String NAME = "game_cache";

    private final SharedPreferences sp;

    private CacheUtils(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static CacheUtils getObj(Context context) {
        return new CacheUtils(context);
    }

    /**
     * @return the value, or "" for a missing key
     */
    public String getString(String key) {
        // A stored empty string and a missing key both come back as "".
        return sp.getString(key, "");
    }

    public void saveString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
