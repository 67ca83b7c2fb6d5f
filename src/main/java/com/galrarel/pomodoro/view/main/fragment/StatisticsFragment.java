/*
 * Builds the statistics screen from stored backlog, focus and lock records and refreshes it when
 * the screen comes back into view or when a FirstEvent with message "StatisticsFragment" arrives.
 * onCreateView looks up every view and runs update() once. onResume registers with the default
 * EventBus, reruns update() and redraws the focus line chart; onPause unregisters, so the event
 * handler only fires while the fragment is resumed. update() reads fresh Dateutil lists on every
 * call, folds them into counts and sums, and writes them to the text views and to three groups of
 * three progress bars. When SharedUtil holds no "userID", every figure is reset to zero instead.
 */
package com.galrarel.pomodoro.view.main.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.entity.FirstEvent;
import com.galrarel.pomodoro.entity.Lockentity;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.weight.NumProgressView;
import com.galrarel.pomodoro.weight.StudyBendLinezhuanzhu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 数据报告
 */
public class StatisticsFragment extends Fragment {
    private TextView dbtime1s;
    private TextView dbtime2s;
    private TextView dbnumber;
    private TextView dbtime;
    private NumProgressView dbpro1;
    private NumProgressView dbpro2;
    private NumProgressView dbpro3;

    private TextView dbnumber1;
    private TextView dbtime1;
    private NumProgressView dbpro1a;
    private NumProgressView dbpro2a;
    private NumProgressView dbpro3a;
    private TextView djsjxz;

    private TextView dbnumber2;
    private TextView dbtime2;
    private NumProgressView dbpro1b;
    private NumProgressView dbpro2b;
    private NumProgressView dbpro3b;
    private TextView djsywc;

    private TextView locknumberjxz;
    private TextView locknumber;
    private TextView nodazz;
    StudyBendLinezhuanzhu lineszhuanzhu;
    /**
     * numberit and timeit hold completion counts and times summed over the full backlog. jxz, wc
     * and nowc hold its in-progress, done and overdue counts. All are reset at the top of each
     * logged-in update(), so totals never carry over between calls.
     */
    int numberit=0;
    int timeit=0;
    int jxz=0;
    int wc=0;
    int nowc=0;
    /**
     * Number of lock entries whose isIsopen() is true, recounted from zero on each logged-in
     * update().
     */
    int locknumberint=0;

    private TextView djsjxz1;
    private TextView djsjxz2;
    private TextView djsywc1;
    private TextView djsywc2;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_statistics, container, false);

        nodazz = inflate.findViewById(R.id.nodazz);
        lineszhuanzhu = inflate.findViewById(R.id.lineszhuanzhu);
        // Tapping the empty-chart placeholder posts a FirstEvent with message "gotoHomeFragment"
        // on the default bus. This fragment's own handler ignores that message.
        nodazz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FirstEvent("gotoHomeFragment"));
            }
        });

        dbtime1s=inflate.findViewById(R.id.dbtime1s);
        dbtime2s=inflate.findViewById(R.id.dbtime2s);


        dbnumber = inflate.findViewById(R.id.dbnumber);
        dbtime = inflate.findViewById(R.id.dbtime);
        dbpro1 = inflate.findViewById(R.id.dbpro1);
        dbpro2 = inflate.findViewById(R.id.dbpro2);
        dbpro3 = inflate.findViewById(R.id.dbpro3);

        dbnumber1 = inflate.findViewById(R.id.dbnumber1);
        dbtime1 = inflate.findViewById(R.id.dbtime1);
        dbpro1a = inflate.findViewById(R.id.dbpro1a);
        dbpro2a = inflate.findViewById(R.id.dbpro2a);
        dbpro3a = inflate.findViewById(R.id.dbpro3a);

        dbnumber2 = inflate.findViewById(R.id.dbnumber2);
        dbtime2 = inflate.findViewById(R.id.dbtime2);
        dbpro1b = inflate.findViewById(R.id.dbpro1b);
        dbpro2b = inflate.findViewById(R.id.dbpro2b);
        dbpro3b = inflate.findViewById(R.id.dbpro3b);

        djsjxz = inflate.findViewById(R.id.djsjxz);
        djsywc = inflate.findViewById(R.id.djsywc);


        locknumberjxz = inflate.findViewById(R.id.locknumberjxz);
        locknumber = inflate.findViewById(R.id.locknumber);

        // update() writes to every view looked up above, so it can only run after those
        // findViewById calls.
        update();
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册
        EventBus.getDefault().register(this);
        update();
        // The chart is given data only when the focus list has entries; otherwise the placeholder
        // is shown instead.
        if (Dateutil.getzhuanzhulistdatelin().size()>0){
            lineszhuanzhu.setdate(Dateutil.getzhuanzhulistdatelin());
            nodazz.setVisibility(View.GONE);
        }else {
            nodazz.setVisibility(View.VISIBLE);
        }
    }

    public void update(){
        // With no "userID" stored, every label reads "0" and every bar is set with total 3 and
        // value 0.
        if (SharedUtil.getString("userID")==null){
            dbnumber.setText("0");
            dbtime.setText("0");
            dbpro1.setProgress(3,0,true);
            dbpro2.setProgress(3,0,true);
            dbpro3.setProgress(3,0,true);

            dbnumber1.setText("0");
            dbtime1.setText("0");
            dbpro1a.setProgress(3,0,true);
            dbpro2a.setProgress(3,0,true);
            dbpro3a.setProgress(3,0,true);

            dbnumber2.setText("0");
            dbtime2.setText("0");
            dbpro1b.setProgress(3,0,true);
            dbpro2b.setProgress(3,0,true);
            dbpro3b.setProgress(3,0,true);

            djsjxz.setText("0");
            djsywc.setText("0");


            locknumberjxz.setText("0");
            locknumber.setText("0");

            dbtime1s.setText("0");
            dbtime2s.setText("0");
        }else {
            numberit=0;
            timeit=0;
            // First group: sums completion counts and times across the whole backlog, then sorts
            // each item into in progress (jxz), done (wc) or overdue (nowc) according to its type.
            List<Backlogentity.InfoBean> datelog = Dateutil.getbacklog();
            for (Backlogentity.InfoBean infoBean:datelog){
                numberit+=infoBean.getCompletenub();
                timeit+= infoBean.getCompletetime();
            }
            dbnumber.setText(numberit+"");
            dbtime.setText(timeit+"");
            jxz=0;
            wc=0;
            nowc=0;
            for (Backlogentity.InfoBean infoBean: datelog){
                Log.d("print",this.getClass().getSimpleName()+">>>>--datelog----------->"+infoBean.toString());
                // Types other than 1, 2 and 3 match no case. They still add to datelog.size(),
                // which is used as the bar total, but to none of the three counts.
                switch (infoBean.getType()){
                    case 1:
                        if (infoBean.isComplete()){
                            wc++;
                        }else {
                            jxz++;
                        }
                        break;
                    case 2:
                        try {
                            SimpleDateFormat stf = new SimpleDateFormat("yyyy-MM-dd");
                            Date dt1 = stf.parse(infoBean.getDate());
                            // 获取毫秒
                            long time1 = dt1.getTime();
                            long time2 = new Date().getTime();
                            long diff = time1 - time2;
                            // 获取天数 除以1000就是秒，依次下去就是分、时、天
                            int diffDays = (int) (diff / (1000 * 60 * 60 * 24));
                            Log.d("print",this.getClass().getSimpleName()+">>>>--datelog----------->"+diff);
                            // The day difference is measured from now, not from midnight, and the
                            // cast truncates toward zero. An item dated today therefore gives
                            // diffDays 0 and counts as not past. At 15:00, today's date gives a
                            // diff of about -54,000,000 ms, which divides to 0. Yesterday's date
                            // gives about -140,400,000 ms, which divides to -1, so that item is
                            // overdue unless done.
                            if (diffDays<0){
                                if (infoBean.getCompletenub()>0){
                                    wc++;
                                }else {
                                    nowc++;
                                }
                            }else {
                                if (infoBean.getCompletenub()>0){
                                    wc++;
                                }else {
                                    jxz++;
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        // 类型3总计入进行中，完成的同时计入已完成
                        jxz++;
                        if (infoBean.isComplete()){
                            wc++;
                        }
                        break;
                }
            }
            // Each bar uses the whole list size as its total. A completed type 3 item adds to both
            // jxz and wc, so the three bar values can add up to more than the total.
            dbpro1.setProgress(datelog.size(),jxz,true);
            dbpro2.setProgress(datelog.size(),wc,true);
            dbpro3.setProgress(datelog.size(),nowc,true);

            int nowc1=0;
            int wcnum1=0;
            int faqienum1=0;
            int tasktime1=0;
            int jxz1=0;
            // Second group, from Dateutil.getbacklog(1), splits on isComplete() alone. Only
            // completed items add their tomato count to faqienum1 and their task time to
            // tasktime1.
            List<Backlogentity.InfoBean> datelog1 = Dateutil.getbacklog(1);
            // An incomplete item raises both jxz1 and nowc1, so dbpro1a and dbpro3a always show the
            // same value.
            for (Backlogentity.InfoBean infoBean: datelog1){
                if (infoBean.isComplete()){
                    wcnum1++;
                    faqienum1+=infoBean.getFaqienum();
                    tasktime1+=infoBean.getTasktime();
                }else {
                    jxz1++;
                    nowc1++;
                }
            }
            dbnumber1.setText(faqienum1+"");
            // The shown time is faqienum1 times 30. For example, 4 counted items give 120.
            dbtime1.setText(faqienum1*30+"");
            dbtime1s.setText(tasktime1+"");
            dbpro1a.setProgress(datelog1.size(),jxz1,true);
            dbpro2a.setProgress(datelog1.size(),wcnum1,true);
            dbpro3a.setProgress(datelog1.size(),nowc1,true);


            int nowc2=0;
            int wcnum2=0;
            int jxz2=0;
            int tasktime2=0;
            // Third group, from Dateutil.getbacklog(2), uses the same date test as type 2 items in
            // the first group. A parse failure again leaves the item in the total only.
            List<Backlogentity.InfoBean> datelog2 = Dateutil.getbacklog(2);
            for (Backlogentity.InfoBean infoBean: datelog2){
                try {
                    SimpleDateFormat stf = new SimpleDateFormat("yyyy-MM-dd");
                    Date dt1 = stf.parse(infoBean.getDate());
                    // 获取毫秒
                    long time1 = dt1.getTime();
                    long time2 = new Date().getTime();
                    long diff = time1 - time2;
                    // 获取天数 除以1000就是秒，依次下去就是分、时、天
                    int diffDays = (int) (diff / (1000 * 60 * 60 * 24));
                    // Same day rule as above: a date less than a day in the past still counts as
                    // not past. Only items with getCompletenub() > 0 add their task time to
                    // tasktime2.
                    if (diffDays<0){
                        if (infoBean.getCompletenub()>0){
                            wcnum2++;
                            tasktime2+=infoBean.getTasktime();
                        }else {
                            nowc2++;
                        }
                    }else {
                        if (infoBean.getCompletenub()>0){
                            wcnum2++;
                            tasktime2+=infoBean.getTasktime();
                        }else {
                            jxz2++;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            dbnumber2.setText(wcnum2+"");
            dbtime2.setText(tasktime2+"");
            // dbtime2s shows the same count as dbnumber2, not the time total in tasktime2.
            dbtime2s.setText(""+wcnum2);
            dbpro1b.setProgress(datelog2.size(),jxz2,true);
            dbpro2b.setProgress(datelog2.size(),wcnum2,true);
            dbpro3b.setProgress(datelog2.size(),nowc2,true);


            // These labels show list sizes from Dateutil.getdasrtypelist: the type 2 size goes to
            // djsjxz and the type 3 size to djsywc.
            djsjxz.setText(Dateutil.getdasrtypelist(2).size()+"");
            djsywc.setText(Dateutil.getdasrtypelist(3).size()+"");

            locknumberint=0;
            List<Lockentity.InfoBean> locklist = Dateutil.getlocklist();
            for (Lockentity.InfoBean infoBean:locklist){
                if (infoBean.isIsopen()){
                    locknumberint++;
                }
            }
            locknumberjxz.setText(locknumberint+"");
            // The lock total is the int stored under "Locknumber" joined with the stored
            // "phonenumber", so each phone number keeps its own count.
            locknumber.setText(SharedUtil.getInt("Locknumber"+SharedUtil.getString("phonenumber"))+"");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //反注册
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        //用EventBus的方式传递带过来的数据
        if (event.getMsg().equals("StatisticsFragment")){
            update();
            if (Dateutil.getzhuanzhulistdatelin().size()>0){
                lineszhuanzhu.setdate(Dateutil.getzhuanzhulistdatelin());
                nodazz.setVisibility(View.GONE);
            }else {
                nodazz.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstEvent event) {
        // A sticky FirstEvent is removed as soon as it reaches this handler, so the next register
        // in onResume does not deliver the same event again.
        EventBus.getDefault().removeStickyEvent(event);
    }
}
