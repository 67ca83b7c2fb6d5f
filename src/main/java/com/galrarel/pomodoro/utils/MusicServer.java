/*
 * Loops the default alarm sound from the first start command until the service is destroyed, then
 * stops and releases the player. Further start commands while it plays change nothing, and if no
 * player can be created the service stays running without sound.
 */
package com.galrarel.pomodoro.utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;

/**
 * 专注完成铃声：循环播放系统默认闹钟铃声，直到服务被停止
 */
public class MusicServer extends Service {
    private MediaPlayer player;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps a second start command from stacking another player on the one already playing.
        if (player == null) {
            player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            if (player != null) {
                player.setLooping(true);
                player.start();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
