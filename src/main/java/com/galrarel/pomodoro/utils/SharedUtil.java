/*
 * Wraps one private preferences file named config behind static put and get methods for strings,
 * ints, longs and booleans. init must run before any other call, since both static fields are null
 * until then. Each put commits at once on the calling thread, and reads of missing keys return
 * null, 0, -1 or false.
 */
package com.galrarel.pomodoro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtil {
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    // 初始化
    public static void init(Context context) {
        sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    // 存储字符串
    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    // 获取字符串
    public static String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    // 存储int
    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    // 获取int
    public static int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    // 存储long
    public static void putLong(String key, Long value) {
        // value is unboxed for the editor, so passing null throws a NullPointerException.
        editor.putLong(key, value);
        editor.commit();
    }

    // 获取long
    public static long getLong(String key) {
        return sharedPreferences.getLong(key, -1l);
    }

    // 存储boolean
    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    // 获取boolean
    public static boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    // 清楚全部数据
    public static void clear(){
        editor.clear().commit();
    }
}
