/*
 * Static wrapper over one SharedPreferences file that init must open before any other call. It
 * offers typed save and read helpers that write synchronously through commit.
 */
package com.almevel.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private static SharedPreferences sp;

    /**
     * Throws so the class can never be instantiated.
     */
    private SharedPreferencesUtils() throws Exception {
        throw new Exception("大哥 不能够直接实例");
    }

    public static void init(Context mContext, String name){
        sp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSP() throws IllegalAccessException {
        // Only getSP checks for a missing init. The other methods use sp directly and so depend on
        // init having run first.
        if (sp == null){
            throw new IllegalAccessException("大哥请在Application中初始化");
        }
        return sp;
    }

    public static SharedPreferences.Editor getEdit(){
        // Each call creates a new editor, so every save helper commits its own separate change.
        return sp.edit();
    }


    public static void saveString(String key, String value){
        getEdit().putString(key, value).commit();
    }

    public static String getString(String key){
        // A missing key reads as an empty string, just as getInt falls back to 0 and getBoolean to
        // false.
        return sp.getString(key, "");
    }

    public static String getString(String key, String defValue){
        return sp.getString(key, defValue);
    }

    public static void saveInt(String key, int value){
        getEdit().putInt(key, value).commit();
    }

    public static int getInt(String key){
        return sp.getInt(key, 0);
    }
    public static int getInt(String key, int defValue){
        return sp.getInt(key, defValue);
    }

    public static void saveBoolean(String key, boolean value){
        getEdit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key){
        return sp.getBoolean(key, false);
    }

    public static void remove (String key){
        getEdit().remove(key).commit();
    }

    public static void clean(){
        // Clears every key in the file, not just keys written by this class.
        getEdit().clear().commit();
    }

}
