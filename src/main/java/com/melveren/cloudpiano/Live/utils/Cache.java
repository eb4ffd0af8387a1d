/*
 * Keeps one push-stream url in the private "Cache" preferences. saveURL overwrites it and
 * retrieveURL reads it back.
 */
package com.melveren.cloudpiano.Live.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记住最近一次拿到的推流地址，没带地址打开的推流页用它
 */
public class Cache {

    private static final String PREF_NAME = "Cache";
    private static final String KEY_URL = "url";

    public static void saveURL(Context context, String url) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_URL, url);
        // apply writes to disk in the background, but a retrieveURL right after this already sees
        // the new value.
        editor.apply();
    }

    /**
     * 没存过时返回空串
     */
    public static String retrieveURL(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_URL, "");
    }
}
