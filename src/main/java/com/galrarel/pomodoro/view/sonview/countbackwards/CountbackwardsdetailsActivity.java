/*
 * Shows one countdown entry, passed in as a serialized InfoBean under the "date" extra. It
 * compares the entry's yyyy-MM-dd date with the current time and fills in the name, the day count,
 * the hour/minute/second text, the target-day line and the badge background, using one layout for
 * a future date and another for a past one. The edit icon hands the same bean to
 * CountbackwardseditActivity and closes this screen. getweekset supplies the Chinese weekday name
 * for the target-day line.
 */
package com.galrarel.pomodoro.view.sonview.countbackwards;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.adapter.DaosrAdapter;
import com.galrarel.pomodoro.entity.Daosrentity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CountbackwardsdetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countbackwardsdetails);
        Window window = getWindow();
        //透明状态栏   需要可以拓展setContentView到状态栏的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消设置透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //让内容延伸到状态栏下方
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            //设置状态栏全透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "date" extra must hold an InfoBean, because its name and date are read right away
        // and nothing here checks for null.
        Daosrentity.InfoBean dataBean = (Daosrentity.InfoBean) getIntent().getSerializableExtra("date");
        String name = dataBean.getName();
        String date = dataBean.getDate();
        ImageView editdsr = findViewById(R.id.editdsr);
        editdsr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CountbackwardsdetailsActivity.this, CountbackwardseditActivity.class);
                intent.putExtra("date", dataBean);
                startActivity(intent);
                // The details screen closes as soon as the editor starts, so pressing back in the
                // editor does not return here.
                finish();
            }
        });
        TextView tex_datah = findViewById(R.id.dateh);
        TextView tex_datat = findViewById(R.id.datet);
        TextView tex_name = findViewById(R.id.textname);
        TextView datemb = findViewById(R.id.datemb);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // parse gives midnight at the start of that day in the default time zone, so a target
            // of today is already behind now and falls into the elapsed branch. For example, a
            // target two days ahead, seen at noon, gives 1.5 days of milliseconds.
            long time = sdf.parse(date).getTime();
            long now = new Date().getTime();
            // A positive difference means the target is still ahead and shows "还有" with
            // shape_dsrl. Otherwise the text is "已经" with shape_dsrla, and the difference is taken
            // the other way round so the helpers get a non-negative value.
            if (time - now > 0) {
                //超出
                tex_name.setText(name+"还有");
                datemb.setText("目标日：  "+ date+"星期一");
                tex_name.setBackgroundResource(R.drawable.shape_dsrl);

                // The same millisecond difference feeds all four DaosrAdapter helpers, whose
                // results are shown with the 天, 时, 分 and 秒 suffixes.
                tex_datat.setText(DaosrAdapter.getdateid(time - now) + "天");
                //时分秒
                tex_datah.setText(DaosrAdapter.gethourid(time - now) + "时" + DaosrAdapter.getminuteid(time - now) + "分" + DaosrAdapter.getsecondid(time - now) + "秒");

                datemb.setText("目标日：  " + date + "  " + getweekset(date));
            } else {
                // The date is parsed again and the clock read again, so this value can be a few
                // milliseconds larger than now - time would be.
                long l = new Date().getTime() - sdf.parse(date).getTime();
                tex_name.setText(name+"已经");
                tex_datat.setText(DaosrAdapter.getdateid(l) + "天");
                //时分秒
                tex_datah.setText(DaosrAdapter.gethourid(l) + "时" + DaosrAdapter.getminuteid(l) + "分" + DaosrAdapter.getsecondid(l) + "秒");

                datemb.setText("目标日：  " + date + "  " + getweekset(date));
                tex_name.setBackgroundResource(R.drawable.shape_dsrla);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }
    /*得到星期几的*/
    public static String getweekset(String date) {
        // Returns an empty string when the date cannot be parsed. Otherwise it maps Calendar's
        // DAY_OF_WEEK to a weekday name: a date that falls on a Sunday gives 1, which is
        // Calendar.SUNDAY, and so 星期日.
        int dayOfWeek = 0;
        String week = "";
        Calendar cd = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cd.setTimeInMillis(simpleDateFormat.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return week;
        }

        dayOfWeek = cd.get(Calendar.DAY_OF_WEEK); // 获取指定日期转换成星期几
        if (dayOfWeek == Calendar.SUNDAY) {
            week = "星期日";
        } else if (dayOfWeek == Calendar.MONDAY) {
            week = "星期一";
        } else if (dayOfWeek == Calendar.TUESDAY) {
            week = "星期二";
        } else if (dayOfWeek == Calendar.WEDNESDAY) {
            week = "星期三";
        } else if (dayOfWeek == Calendar.THURSDAY) {
            week = "星期四";
        } else if (dayOfWeek == Calendar.FRIDAY) {
            week = "星期五";
        } else if (dayOfWeek == Calendar.SATURDAY) {
            week = "星期六";
        }
        return week;
    }
}
