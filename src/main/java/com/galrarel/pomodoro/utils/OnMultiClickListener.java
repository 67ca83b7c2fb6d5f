/*
 * Each listener instance keeps its own last-click time, so the delay applies per listener, not
 * across different listeners.
 */
package com.galrarel.pomodoro.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止重复点击：间隔不足 1 秒的点击被忽略
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting one interval below zero lets the very first click through even when elapsedRealtime
     * is still small, such as 500 ms after boot.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        // elapsedRealtime keeps counting during sleep and ignores wall-clock changes, so setting
        // the clock back cannot block clicks.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
