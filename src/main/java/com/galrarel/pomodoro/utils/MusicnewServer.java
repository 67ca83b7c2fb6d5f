/*
 * Plays the default notification sound once per start command, each with its own player, and asks
 * the service to stop with that command's startId when the sound ends or cannot be loaded.
 */
package com.galrarel.pomodoro.utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;

/**
 * 时段结束提示音：播放一次系统默认通知音，播完即停止服务
 */
public class MusicnewServer extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MediaPlayer player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (player == null) {
            // stopSelf(startId) stops the service only if no later start command has arrived, so a
            // newer sound still playing is not cut off.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        player.setOnCompletionListener(mp -> {
            // Each player is released after it finishes, since nothing else holds a reference to
            // it.
            mp.release();
            stopSelf(startId);
        });
        player.start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
