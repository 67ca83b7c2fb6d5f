/*
 * Runs a focus session for one backlog item passed in the "date" extra, alternating 25-minute
 * focus and 5-minute rest countdowns through a single CountDownTimer field. The start button's
 * text doubles as the phase flag. onFinish checks it for "休息中" to tell a finished rest from a
 * finished focus round, and the click handler uses it to refuse pausing during rest. After each
 * focus round a dialog's callbacks either continue to another round, finish, or stop. Finishing
 * calls stoptime(), which stores a focus record, opens Concentrationend, writes the round count
 * into the item and closes this screen. isstart, xiuxi and milog are shared by the timer callbacks
 * and the dialogs.
 */
package com.galrarel.pomodoro.view.sonview.concentra;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.entity.Concentrationinfoentity;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.MusicnewServer;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.utils.Showdiog;
import com.galrarel.pomodoro.view.main.fragment.ConcentrationFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 专注中
 */
public class ConcentrationActivity extends AppCompatActivity {
    private TextView fanumber;
    private TextView zztime;
    private TextView eittextname;
    private TextView startzz;
    /**
     * isstart is true while a countdown is meant to run. xiuxi counts focus rounds starting at 1.
     * fanqie and xiuxis are the focus and rest lengths in minutes.
     */
    boolean isstart=false;
    int xiuxi=1;
    int fanqie=25;
    int xiuxis=5;
    private CountDownTimer timer;
    private Backlogentity.InfoBean dataBean;
    private String ditstr;

    private String strtdatetime;
    private String enddatetime;
    private Intent musicserver;
    /**
     * Remaining milliseconds from the latest onTick, so continuetime() can restart from the point
     * where the pause cancelled the timer.
     */
    long milog=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_concentration);
        Window window = getWindow();
        // On Lollipop and later the status bar is made transparent and content is drawn under it.
        // On M and later the second setSystemUiVisibility replaces the first flag set, so it
        // repeats LAYOUT_FULLSCREEN alongside LIGHT_STATUS_BAR.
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
        }else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fanumber = findViewById(R.id.fanumber);
        fanumber.setText("第"+xiuxi+"个番茄钟\n正在计时");
        zztime = findViewById(R.id.zztime);
        eittextname = findViewById(R.id.eittextname);
        startzz = findViewById(R.id.startzz);
        startzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click with no countdown running starts focus, and a click during focus pauses.
                // A click during rest is ignored, because rest is recognised only by the button
                // text.
                if (!isstart){
                    starttime();
                }else {
                    if (!startzz.getText().toString().contains("休息中")){
                        pausetime();
                    }
                }
            }
        });
        // The item must arrive as a Serializable "date" extra, since getName() is called on it at
        // once. The performClick below starts the first focus round without any tap.
        dataBean=(Backlogentity.InfoBean)getIntent().getSerializableExtra("date");
        ditstr = dataBean.getName();
        eittextname.setText(ditstr);
        startzz.performClick();

        TextView titeltext = findViewById(R.id.titeltext);
        titeltext.setText("目标任务\n"+dataBean.getName());
    }


    //开始专注
    public void starttime(){
        // Focus length is fanqie*1000*60 ms, so 25 minutes gives 1,500,000. strtdatetime is set on
        // every call, so after several rounds the saved start time is that of the last round.
        String zzstrtime = ConcentrationFragment.gettimegs(fanqie * 1000 * 60);
        zztime.setText(zzstrtime);
        eittextname.setText(ditstr);
        eittextname.setVisibility(View.VISIBLE);
        startzz.setText("提前结束");
        isstart=true;
        stattimedjs(fanqie*1000*60);
        strtdatetime = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss").format(new Date());
    }

    //休息中
    public void Resting(){
        String zzstrtime = ConcentrationFragment.gettimegs(xiuxis * 1000 * 60);
        zztime.setText(zzstrtime);
        eittextname.setText(ditstr);
        startzz.setText("休息中");
        // Rest sets isstart true, so when the rest countdown ends, onFinish starts the next focus
        // round.
        isstart=true;
        stattimedjs(xiuxis*1000*60);
    }

    //暂停时间
    public void pausetime(){
        // The timer is cancelled before the dialog appears, while milog keeps the remaining time.
        // onCancel runs a fresh 1000 ms countdown that ends almost at once; because the button
        // text is not the rest text, onFinish treats it as the end of the focus round. determine
        // resumes from milog.
        isstart=false;
        startzz.setVisibility(View.VISIBLE);
        if (timer!=null){
            timer.cancel();
        }
        new Showdiog().showzhuanzhustop(this, new Showdiog.OnClickListeners() {
            @Override
            public void onCancel() {
                isstart=true;
                startzz.setVisibility(View.VISIBLE);
                stattimedjs(1000);
            }
            @Override
            public void determine() {
                continuetime();
            }
        });
    }

    //继续计数
    public void continuetime(){
        isstart=true;
        stattimedjs(milog);
    }

    //停止计时页面
    public void stoptimeview(){
        // Resets the screen to idle. With isstart false, the next button click calls starttime().
        isstart=false;
        eittextname.setVisibility(View.GONE);
        zztime.setText("25:00");
        startzz.setText("立即开始");
        ditstr=dataBean.getName();
    }

    //结束计时
    public void stoptime(boolean startmusic){
        enddatetime = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss").format(new Date());
        // The record stores the full focus length of fanqie minutes, formatted, whatever time
        // actually elapsed.
        String zzstrtime = ConcentrationFragment.gettimegs(fanqie * 1000 * 60);

        Concentrationinfoentity.InfoBean infoBean = new Concentrationinfoentity.InfoBean(fanqie,
                zzstrtime,ditstr,
                strtdatetime+"~"+enddatetime,
                new SimpleDateFormat("yyyy年MM月dd").format(new Date()));
        // Only a failure is reported, with a toast. The steps below do not depend on which
        // callback runs.
        Dateutil.addzhuanzhu(infoBean, new Dateutil.OnClickListenersdsradd() {
            @Override
            public void onOkadd() {
            }

            @Override
            public void onOkaddno() {
                Toast.makeText(ConcentrationActivity.this,"专注添加失败",Toast.LENGTH_SHORT).show();
            }
        });
        Intent intent = new Intent(this, Concentrationend.class);
        intent.putExtra("strtdatetime", strtdatetime);
        intent.putExtra("enddatetime", enddatetime);
        intent.putExtra("zzname", ditstr);
        // Passes total focus minutes; for example, 3 rounds of 25 give 75.
        intent.putExtra("zztime", xiuxi * fanqie);
        intent.putExtra("startmusic", startmusic);
        startActivity(intent);

        stoptimeview();
        Log.d("print", this.getClass().getSimpleName()+">>>>------记录数据------->");
        // The item is marked complete with its counts taken from xiuxi, and its times use a
        // literal 25 per round. For xiuxi 2, tasktime and completetime become 50 and faqienum and
        // completenub become 2, before updetebacklog saves it.
        dataBean.setComplete(true);
        dataBean.setTasktime(xiuxi*25);
        dataBean.setFaqienum(xiuxi);
        dataBean.setCompletenub(xiuxi);
        dataBean.setCompletetime(xiuxi*25);
        Dateutil.updetebacklog(dataBean);
        finish();
    }

    //倒计时
    public void stattimedjs(long time){
        // Each call builds a new one-second timer and replaces the field, so only the latest timer
        // can be cancelled through it.
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                milog=l;
                String strtime = ConcentrationFragment.gettimegs(l);
                zztime.setText(strtime);
            }

            @Override
            public void onFinish() {
                Log.d("print", this.getClass().getSimpleName()+">>>>----保存数据--------->");
                // A finished rest starts the next focus round when isstart is true and returns to
                // idle otherwise. In both cases MusicnewServer is started.
                if (startzz.getText().toString().contains("休息中")){
                    if (!isstart){
                        stoptimeview();
                    }else {
                        starttime();
                    }
                    if (musicserver==null){
                        musicserver = new Intent(ConcentrationActivity.this, MusicnewServer.class);
                        startService(musicserver);
                    }else {
                        startService(musicserver);
                    }
                }else {
                    // A finished focus round shows the rest dialog and starts the rest countdown
                    // at once, so rest runs while the dialog is open. The determine and stop
                    // callbacks cancel that rest timer.
                    new Showdiog().showzhuanzhurest(ConcentrationActivity.this, new Showdiog.OnClickListenersstop() {
                        @Override
                        public void onCancel() {
                            // Continuing after three or more rounds shows an extra dialog before
                            // xiuxi is raised. For example, continuing after round 3 shows it, and
                            // the label then reads round 4.
                            if (xiuxi>=3){
                                new Showdiog().showzhuanzhuxiuxinum(ConcentrationActivity.this, new Showdiog.OnClickListeners() {
                                    @Override
                                    public void determine() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }

                            xiuxi++;
                            fanumber.setText("第"+xiuxi+"个番茄钟\n正在计时");
                        }

                        @Override
                        public void determine() {
                            new Showdiog().showzhuanzhucomplete(ConcentrationActivity.this, ditstr,xiuxi+"");
                            if (timer!=null){
                                timer.cancel();
                            }
                            stoptime(true);
                        }

                        @Override
                        public void stop() {
                            if (timer!=null){
                                timer.cancel();
                            }
                            // Stopping adds a new type 1 backlog entry with the item's name, zero
                            // counts and complete false, then returns to idle.
                            Dateutil.addbacklog(new Backlogentity.InfoBean(1,ditstr,0,0,false));
                            stoptimeview();
                        }
                    });
                    Resting();
                    if (musicserver==null){
                        musicserver = new Intent(ConcentrationActivity.this, MusicnewServer.class);
                        startService(musicserver);
                    }else {
                        startService(musicserver);
                    }

                }
            }
        }.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending countdown from calling onTick or onFinish on the closed
        // screen.
        if (timer!=null){
            timer.cancel();
        }
    }

}
