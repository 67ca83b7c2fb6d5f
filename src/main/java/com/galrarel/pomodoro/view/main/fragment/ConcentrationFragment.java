/*
 * Runs the pomodoro focus screen, alternating focus and rest countdowns and saving each finished
 * run. The start button opens an input dialog, and the text entered becomes the task shown for the
 * whole run. starttime and Resting both hand a length to stattimedjs, and that one
 * CountDownTimer's onFinish decides what comes next: a rest after focus, or a new focus after
 * rest. stoptime saves a focus record and a backlog entry, then resets the views with
 * stoptimeview. onResume refreshes the header text from stored countdown-day and backlog lists.
 */
package com.galrarel.pomodoro.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.adapter.DaosrAdapter;
import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.entity.Concentrationinfoentity;
import com.galrarel.pomodoro.entity.Daosrentity;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.MusicnewServer;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.utils.Showdiog;
import com.galrarel.pomodoro.view.sonview.countbackwards.CountdownActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ConcentrationFragment extends Fragment {
    private TextView startzz;
    private TextView titeltext;
    /**
     * Holds the most recent countdown only; every call to stattimedjs replaces it, so cancel()
     * reaches only the newest timer.
     */
    private CountDownTimer timer;
    private TextView timeText;//倒计时的时间
    private TextView eittextname;
    boolean isstart = false;//控制时间的开始暂停
    /**
     * Counts pomodoros in the current run; it starts at 1, rises in the rest dialog's cancel path
     * and goes back to 1 in stoptimeview.
     */
    int restCount = 1;//休息的次数
    int fanqie = 25;//番茄的时间
    int restMinutes = 5;//休息的时间
    /**
     * Built on first use and then reused, so every end-of-phase sound starts the same service
     * intent.
     */
    private Intent musicserver;
    private String ditstr;//每次的专注内容
    private String strtdatetime;//每次的开始系统时间
    private String enddatetime;//每次的结束系统时间
    private TextView dartext;
    private TextView dartext1;
    /**
     * Refreshed on each tick, so after a pause continuetime resumes from the last reported
     * remaining time, not from the full length.
     */
    long milog = 0;//暂停下来的毫秒数
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_concentration, container, false);
        titeltext = view.findViewById(R.id.titeltext);
        LinearLayout gotodaojishi = view.findViewById(R.id.gotodaojishi);
        dartext = view.findViewById(R.id.dartext);
        dartext1 = view.findViewById(R.id.dartext1);
        gotodaojishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CountdownActivity.class));
            }
        });
        LinearLayout gotoset = view.findViewById(R.id.settimedia);
        gotoset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击被消费，不执行任何操作
            }
        });

        timeText = view.findViewById(R.id.zztime);
        eittextname = view.findViewById(R.id.eittextname);
        startzz = view.findViewById(R.id.startzz);
        // When idle, a tap asks for the task text first and starts only after it is entered. While
        // running, a tap pauses, except when the label shows the rest text, so a rest cannot be
        // paused.
        startzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isstart) {
                    new Showdiog().showzhuanzhuedit(getActivity(), new Showdiog.OnClickeditListenersm() {
                        @Override
                        public void onedit(String content) {
                            ditstr = content;
                            starttime();
                        }
                    });
                } else {
                    if (!startzz.getText().toString().contains("休息中")) {
                        pausetime();
                    }
                }
            }
        });
        return view;
    }

    public void starttime() {
        //开始计时
        String s = gettimegs(fanqie * 1000 * 60);
        timeText.setText(s);
        eittextname.setText(ditstr);
        eittextname.setVisibility(View.VISIBLE);
        startzz.setText("提前结束");
        isstart = true;
        stattimedjs(fanqie * 1000 * 60);
        // The start stamp is kept so that stoptime can save it as "start~end" next to the end
        // stamp.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss");
        Date curDate = new Date();//获取当前系统时间
        strtdatetime = formatter.format(curDate);

    }

    public void Resting() {
        //开始休息时间，
        String s = gettimegs(restMinutes * 1000 * 60);
        timeText.setText(s);
        eittextname.setText(ditstr);
        // Later code checks this label (the tap handler and onFinish) to tell a rest from a focus
        // phase.
        startzz.setText("休息中");
        isstart = true;
        // isstart stays true here; when this rest ends, onFinish starts a new focus only while it
        // is still true.
        stattimedjs(restMinutes * 1000 * 60);
    }

    public void pausetime() {
        //暂停
        isstart = false;
        startzz.setVisibility(View.VISIBLE);
        if (timer != null) {
            timer.cancel();
        }

        // The countdown is already cancelled, so it stays frozen until one of the dialog's two
        // callbacks restarts it.
        new Showdiog().showzhuanzhustop(getContext(), new Showdiog.OnClickListeners() {
            @Override
            public void onCancel() {
                isstart = true;
                startzz.setVisibility(View.VISIBLE);
                // Starts a one-second countdown. Its onFinish runs the normal end-of-focus path,
                // which opens the rest dialog.
                stattimedjs(1000);
            }

            @Override
            public void determine() {
                continuetime();
            }
        });
    }

    public void continuetime() {
        isstart = true;
        // If no tick has run since the last phase began, milog still holds the value from that
        // earlier phase.
        stattimedjs(milog);
    }

    public void stoptimeview() {
        isstart = false;
        eittextname.setVisibility(View.INVISIBLE);
        // The text is fixed at "25:00" and does not follow fanqie.
        timeText.setText("25:00");
        startzz.setText("立即开始");
        ditstr = "";
        restCount = 1;
    }

    public void stoptime() {
        //退出并结束
        String s = gettimegs(fanqie * 1000 * 60);
        SimpleDateFormat formatters = new SimpleDateFormat("yyyy年MM月dd");
        Date curDates = new Date();//获取当前系统时间
        final String strdates = formatters.format(curDates);
        enddatetime = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss").format(curDates);
        // The date-only string lets stored focus records be grouped by day, while the second field
        // holds the full start~end range.
        Concentrationinfoentity.InfoBean infoBean = new Concentrationinfoentity.InfoBean(25, s, ditstr, strtdatetime + "~" + enddatetime, strdates);
        Dateutil.addzhuanzhu(infoBean, new Dateutil.OnClickListenersdsradd() {
            @Override
            public void onOkadd() {
            }
            @Override
            public void onOkaddno() {
                // The failure toast is shown only when a user id is stored.
                if (SharedUtil.getString("userID") != null) {
                    Toast.makeText(getContext(), "专注添加失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Completed-pomodoro count and minutes both follow restCount at 25 minutes each. For
        // example, restCount 3 gives 3 pomodoros and 75 minutes; onResume adds up these counts.
        Backlogentity.InfoBean backlog = new Backlogentity.InfoBean(1, ditstr, restCount * 25, restCount, true);
        backlog.setCompletenub(restCount);
        backlog.setCompletetime(restCount * 25);
        Dateutil.addbacklog(backlog);
        stoptimeview();
    }

    public void stattimedjs(long tim) {
        //第一个是倒计时总时间，第二个是间隔时间
        timer = new CountDownTimer(tim, 1000) {
            @Override//计时过程
            public void onTick(long l) {
                milog = l;
                String s = gettimegs(l);
                timeText.setText(s);
            }

            @Override//计时结束
            public void onFinish() {
                Log.d("print", getClass().getSimpleName() + ">>>>----保存数据--------->");
                // A rest label at finish means a rest just ended. Otherwise a focus phase just
                // ended.
                if (startzz.getText().toString().contains("休息中")) {
                    if (!isstart) {
                        stoptimeview();
                    } else {
                        starttime();
                    }
                    if (musicserver == null) {
                        musicserver = new Intent(getActivity(), MusicnewServer.class);
                        getActivity().startService(musicserver);
                    } else {
                        getActivity().startService(musicserver);
                    }
                } else {

                    // The dialog is non-blocking. Resting() below starts the rest countdown at
                    // once, and the dialog's buttons act on that running rest timer.
                    new Showdiog().showzhuanzhurest(getContext(), new Showdiog.OnClickListenersstop() {
                        @Override
                        public void onCancel() {
                            // From the third pomodoro on, an extra notice dialog is shown before
                            // the count rises.
                            if (restCount >= 3) {
                                new Showdiog().showzhuanzhuxiuxinum(getContext(), new Showdiog.OnClickListeners() {
                                    @Override
                                    public void determine() {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });

                            }
                            restCount++;

                        }

                        @Override
                        public void determine() {
                            new Showdiog().showzhuanzhucomplete(getContext(), ditstr, "" + restCount);
                            if (timer != null) {
                                timer.cancel();
                            }
                            // Saves the run with the current restCount and resets the screen.
                            stoptime();
                        }

                        @Override
                        public void stop() {
                            if (timer != null) {
                                timer.cancel();
                            }
                            // Stopping from the rest dialog saves an entry marked not complete
                            // with zero pomodoros and zero minutes, so onResume does not count it.
                            Backlogentity.InfoBean backlog = new Backlogentity.InfoBean(1, ditstr, 0, 0, false);
                            Dateutil.addbacklog(backlog);
                            stoptimeview();
                        }
                    });
                    Resting();
                    if (musicserver == null) {
                        musicserver = new Intent(getActivity(), MusicnewServer.class);
                        getActivity().startService(musicserver);
                    } else {
                        getActivity().startService(musicserver);
                    }
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further onTick and onFinish calls once the fragment is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        List<Daosrentity.InfoBean> dasrtypelist = Dateutil.getdasrtypelist(1);
        // Only the first entry of the countdown-day list is shown; an empty list shows the plain
        // label instead.
        if (dasrtypelist.size()>0){
            dartext1.setVisibility(View.VISIBLE);
            dartext.setVisibility(View.GONE);
            SimpleDateFormat factoryTime = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            long time =0 ;
            try {
                date = factoryTime.parse(dasrtypelist.get(0).getDate());
                // A positive difference means the stored date is still ahead, giving the "还有"
                // text. Zero or negative gives the "已经" text, with the difference taken the other
                // way.
                time = date.getTime()-new Date().getTime();
                if (time>0){
                    String duration = DaosrAdapter.getlong(time);
                    // The text is cut just after the first "天". If getlong's result contains no
                    // "天", indexOf returns -1 and substring(0, 0) leaves an empty duration.
                    dartext1.setText(dasrtypelist.get(0).getName()+"\n还有"+duration.substring(0,duration.indexOf("天")+1));
                }else {
                    String duration = DaosrAdapter.getlong(new Date().getTime()-factoryTime.parse(dasrtypelist.get(0).getDate()).getTime());
                    dartext1.setText(dasrtypelist.get(0).getName()+"\n已经"+duration.substring(0,duration.indexOf("天")+1));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            dartext1.setVisibility(View.GONE);
            dartext.setVisibility(View.VISIBLE);
            dartext.setText("倒数日");
        }
        List<Backlogentity.InfoBean> backlogbeanlist = Dateutil.getbacklog(1);
        int countnum = 0;
        // Only entries marked complete add their pomodoro count; for example, complete entries of
        // 2 and 3 plus one stopped entry give 5.
        for (Backlogentity.InfoBean infoBean : backlogbeanlist) {
            if (infoBean.isComplete()) {
                countnum = countnum + infoBean.getFaqienum();
            }

        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM月" );
        Date date = new Date();
        titeltext.setText(sdf.format(date) + "\n番茄钟累计敲响" + countnum + "次");

    }

    public static String gettimegs(long millis) {

        // Whole seconds are kept by truncation, and minutes are not capped at 59. For example,
        // 65,999 ms gives "01:05", and 3,600,000 ms gives "60:00".
        long seconds = millis / 1000;
        int mm = (int) (seconds / 60);

        String mmstr = mm < 10 ? "0" + mm : mm + "";
        int ss = (int) (seconds % 60);
        String ssstr = ss < 10 ? "0" + ss : ss + "";
        return mmstr + ":" + ssstr;
    }
    /**
     * Builds the same mm:ss text as gettimegs, using the same truncating arithmetic.
     */
    public static String gettimegshous(long millis) {
        long seconds = millis / 1000;
        int mm = (int) (seconds / 60);
        String mmstr = mm < 10 ? "0" + mm : mm + "";
        int ss = (int) (seconds % 60);
        String ssstr = ss < 10 ? "0" + ss : ss + "";
        return mmstr + ":" + ssstr;
    }
}
