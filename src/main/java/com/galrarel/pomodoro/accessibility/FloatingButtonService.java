/*
 * Shows a full-screen overlay until a chosen end time, with a countdown label and a grid of the
 * selected whitelist apps that can be opened from it. onStartCommand turns the wall-clock start
 * and end times from the Intent into a deadline on the elapsed-realtime clock, builds the overlay
 * and starts the tick loop. The tick runnable runs on the main looper, refreshes the label each
 * second, and removes the overlay and stops the service once the deadline has passed. A non-null
 * view marks a lock as active, and onDestroy cancels pending ticks before removing the view.
 */
package com.galrarel.pomodoro.accessibility;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.adapter.WhitenamelistAdapter;
import com.galrarel.pomodoro.entity.Whitelistentity;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.SharedUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 锁机：全屏悬浮窗显示剩余时间和白名单应用（点击打开），到结束时间（extras "starttime"/"endtime"，
 * 当天的 HH:mm:ss；结束早于开始时算到次日）移除悬浮窗并停止服务。每次锁机计数加 1。
 */
public class FloatingButtonService extends Service {
    private WindowManager windowManager;
    private View view;
    private TextView locktime;
    private long endtime; //结束时刻，按开机时长计（SystemClock.elapsedRealtime）
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SimpleDateFormat leftformat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Each run recomputes the remaining time from the deadline instead of subtracting a second, so
     * late or skipped ticks do not make the label drift.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endtime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                removeview();
                stopSelf();
                return;
            }
            // left is a duration in milliseconds formatted as a time of day in GMT, so 5 400 000
            // ms shows as 01:30:00.
            locktime.setText(leftformat.format(left));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 已在锁机中：不再叠加第二个悬浮窗
        if (view != null) {
            return START_NOT_STICKY;
        }
        // Both times are placed on today's date before parsing; a missing extra becomes the text
        // "null", which fails to parse and ends in the catch below.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long starttime = format.parse(today + " " + intent.getStringExtra("starttime")).getTime();
            long end = format.parse(today + " " + intent.getStringExtra("endtime")).getTime();
            // Covers periods that cross midnight: start 22:00:00 and end 06:00:00 gives an end 24
            // hours after today's 06:00:00.
            if (end <= starttime) {
                end += 24 * 60 * 60 * 1000L;
            }
            // end minus the current wall time is the time still to go, added to elapsedRealtime so
            // later wall-clock changes do not move the deadline; an end that has already passed
            // gives a deadline in the past and the first tick closes the overlay at once.
            endtime = SystemClock.elapsedRealtime() + end - System.currentTimeMillis();
        } catch (ParseException e) {
            // Malformed times stop the service before anything is shown or counted.
            stopSelf();
            return START_NOT_STICKY;
        }
        // Only the countdown format uses GMT, so it prints the raw duration without the local zone
        // offset.
        leftformat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        view = LayoutInflater.from(this).inflate(R.layout.layout_lockoverlay, null);
        locktime = view.findViewById(R.id.locktime);
        // Only entries marked selected reach the grid; the click listener reads package names from
        // this same list by position.
        final List<String> pkgs = new ArrayList<>();
        for (Whitelistentity.InfoBean infoBean : Dateutil.getwhitenamelist()) {
            if (infoBean.isIssele()) {
                pkgs.add(infoBean.getPackname());
            }
        }
        GridView whitegrid = view.findViewById(R.id.whitegrid);
        whitegrid.setAdapter(new WhitenamelistAdapter(this, pkgs));
        whitegrid.setOnItemClickListener((parent, v, position, id) -> {
            // Packages with no launcher entry, such as apps removed since they were chosen, give
            // null and the tap does nothing.
            Intent launch = getPackageManager().getLaunchIntentForPackage(pkgs.get(position));
            if (launch != null) {
                // A service has no activity task of its own, so starting an activity from it needs
                // NEW_TASK.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(launch);
            }
        });

        // TYPE_APPLICATION_OVERLAY is used from Android O on and TYPE_PHONE before it; both need
        // the draw-over-other-apps permission.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(view, params);

        // The lock count is kept under a key built from the stored phone number, so each number
        // has its own count; it rises once per overlay shown.
        String key = "Locknumber" + SharedUtil.getString("phonenumber");
        SharedUtil.putInt(key, SharedUtil.getInt(key) + 1);
        // Runs the first tick right away so the label is filled before the first one-second delay.
        tick.run();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are cancelled first, otherwise a queued tick could still run after the
        // service is destroyed.
        handler.removeCallbacks(tick);
        removeview();
    }

    /**
     * Clearing view lets both the tick and onDestroy call this without removing twice, and lets a
     * later start command show a new overlay.
     */
    private void removeview() {
        if (view != null) {
            windowManager.removeView(view);
            view = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
