/*
 * Shows the summary after a focus session, using the intent extras sent by
 * ConcentrationActivity.stoptime() together with figures read from Dateutil. The status bar is set
 * up the same way as on the focus screen, with a translucent fallback on KitKat. When "startmusic"
 * is true, MusicServer is started, and onDestroy stops it so playback ends with this screen. Both
 * the close icon and the end text just finish the activity.
 */
package com.galrarel.pomodoro.view.sonview.concentra;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.MusicServer;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 专注完成（最后统计）
 */
public class Concentrationend extends AppCompatActivity {
    private Intent musicserver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concentrationend);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //拿到decorView

            View decorView = window.getDecorView();
            //内容延伸到状态栏下
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //6.0以上设置字体黑色
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String enddatetime = intent.getStringExtra("enddatetime");
        String strtdatetime = intent.getStringExtra("strtdatetime");
        String zzname = intent.getStringExtra("zzname");
        // A missing "zztime" extra defaults to 5 minutes.
        int zztime = intent.getIntExtra("zztime", 5);

        TextView timesize = findViewById(R.id.timesize);

        TextView timenumber = findViewById(R.id.timenumber);
        // The count and minutes shown here come from Dateutil rather than from this session's
        // extras.
        timenumber.setText(Dateutil.getzhuanzhulistapisize()+"次");
        timesize.setText(Dateutil.getlistmin()+"分钟");

        TextView zztexttext = findViewById(R.id.zztexttext);
        TextView zztimetext = findViewById(R.id.zztimetext);
        TextView zztimetexts = findViewById(R.id.zztimetexts);
        TextView zzdatetext = findViewById(R.id.zzdatetext);
        zztexttext.setText("专注任务："+zzname);
        zztimetext.setText("专注时长："+zztime+"分钟");
        zzdatetext.setText(strtdatetime+"~"+enddatetime);

        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Formatting minutes as epoch milliseconds in GMT turns a duration into a clock string: 50
        // minutes is 3,000,000 ms and shows as "00:50:00". Durations of 24 hours or more wrap
        // around, so 1,440 minutes shows "00:00:00".
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        zztimetexts.setText(sdf.format(zztime*1000*60));

        findViewById(R.id.endtext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        boolean startmusic = intent.getBooleanExtra("startmusic", false);
        // musicserver is assigned only here, so the service starts at most once per screen and
        // only when the extra asks for it.
        if (startmusic){
            if (musicserver==null){
                musicserver = new Intent(Concentrationend.this, MusicServer.class);
                startService(musicserver);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopService runs only when this screen started the service.
        if (musicserver!=null){
            stopService(musicserver);
        }
    }
}
