package com.gartadex.lib_base.utils;

import android.content.Context;

/** Strings kept in named preference files; saving null removes the key. */
public class SPUtil {

    public static void save(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** "" when the key is unset. */
    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
