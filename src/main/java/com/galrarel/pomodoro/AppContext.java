/*
 * Keeps the application Context in a static field for code that has no Context of its own, and
 * prepares SharedUtil before any other component touches stored settings.
 */
package com.galrarel.pomodoro;

import android.app.Application;
import android.content.Context;

import com.galrarel.pomodoro.utils.SharedUtil;

/**
 * 应用入口：保存全局 Context，初始化 SharedUtil
 */
public class AppContext extends Application {
    private static Context context;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Has to come before any SharedUtil read or write, including the flag set just below.
        SharedUtil.init(this);
        // 每次启动检查一次版本（MainActivity 读取后置为 false）
        SharedUtil.putBoolean("updateapk", true);
    }
}
