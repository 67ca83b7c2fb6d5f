/*
 * Creates a new countdown entry or edits an existing one. When a "date" extra holds an InfoBean,
 * onCreate fills in its name and date and sets the title to 编辑. The shared Calendar cal gathers
 * the date chosen in showdate and the time of day chosen in showdatehous, and only a logged-in
 * member can open the time picker. Saving checks the name and date, then either stores the entry
 * through Dateutil or, if a reminder time was chosen, first gets calendar permissions and goes
 * through setrili, which adds a calendar event before storing. When editing, the old entry is
 * deleted and the new one is added only from the delete callback.
 */
package com.galrarel.pomodoro.view.sonview.countbackwards;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.entity.Daosrentity;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.OnMultiClickListener;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.utils.Showdiog;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;
import com.ycuwq.datepicker.date.DatePicker;
import com.ycuwq.datepicker.time.HourAndMinutePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CountbackwardseditActivity extends AppCompatActivity {


    /**
     * Holds the target day and the reminder time together. showdate changes only year, month and
     * day, and showdatehous changes only hour and minute, so the two pickers can be used in either
     * order. Seconds and milliseconds stay as they were when cal was created.
     */
    private Calendar cal;
    private DatePicker datePicker;
    /**
     * The entry being edited, or null when creating. A non-null value makes every save delete it
     * before adding the new entry.
     */
    private Daosrentity.InfoBean dataBean;
    private TextView datetexts;
    private String dsredtsetr;
    private TextView houstext;
    /**
     * Both dialogs share this field, and each show replaces it, so the cancel and agree buttons
     * dismiss whichever dialog was created last.
     */
    private AlertDialog alertDialog;
    private HourAndMinutePicker hourPicker;
    private TextView houstextvip;
    /**
     * Set before a store starts so repeated taps return early. On the no-reminder path both add
     * callbacks clear it again.
     */
    boolean issaving;

    /**
     * Requested together under request code 111 and checked again in onRequestPermissionsResult.
     */
    String[] mPermissionList = new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countbackwardsedit);
        Window window = getWindow();
        //透明状态栏   需要可以拓展setContentView到状态栏的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //取消设置透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //让内容延伸到状态栏下方
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android 6 and later the visibility is set again with the light-status-bar
                // flag added, so the status bar icons are drawn dark over the transparent bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            //设置状态栏全透明
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        TextView tvSignIn = (TextView) findViewById(R.id.tv_sign_in);
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountbackwardseditActivity.this.finish();
            }
        });
        findViewById(R.id.selecteddate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdate();
            }
        });
        EditText dsredt = findViewById(R.id.dsredt);
        datetexts = findViewById(R.id.datetexts);
        TextView savedsr = findViewById(R.id.savedsr);
        savedsr.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                 // Kept in a field rather than a local, because setrili may run later from the
                 // permission callback and uses this text as the event title.
                 dsredtsetr = dsredt.getText().toString();
                if (!TextUtils.isEmpty(dsredtsetr)) {
                     // Date text that still contains 选择 is treated as no date chosen.
                     if(datetexts.getText().toString().contains("选择")){
                         Toast.makeText(CountbackwardseditActivity.this, "请选择目标日期", Toast.LENGTH_SHORT).show();
                         return;
                     }
                    // Text containing 自定义提醒 means no reminder time was chosen. After showdatehous
                    // the text holds an HH:mm:ss time instead, and the calendar path is taken.
                    if (!houstext.getText().toString().contains("自定义提醒")) {
                        // If a permission is missing, the request starts and this click ends
                        // there. setrili then runs from onRequestPermissionsResult instead.
                        if (checkDangerousPermissions(mPermissionList)) {
                            //防止重复提交
                            if (issaving) {
                                return;
                            }
                            issaving = true;
                            setrili();

                        }

                    } else {
                        // The bean is built from the current name and the displayed date string
                        // before the duplicate-save check.
                        Daosrentity.InfoBean infoBean = new Daosrentity.InfoBean(dsredtsetr, datetexts.getText().toString());
                        if (issaving) {
                            return;
                        }
                        issaving = true;
                        if (dataBean != null) {
                            // The new entry is added only inside onOkdsr, that is, after the old
                            // entry's delete has reported back.
                            Dateutil.deletedsr(dataBean, new Dateutil.OnClickListenersdsrdelete() {
                                @Override
                                public void onOkdsr() {
                                    Dateutil.adddsr(infoBean, new Dateutil.OnClickListenersdsradd() {
                                        @Override
                                        public void onOkadd() {
                                            issaving = false;
                                            CountbackwardseditActivity.this.finish();
                                        }

                                        @Override
                                        public void onOkaddno() {
                                            issaving=false;
                                            new Showdiog().showgotovip(CountbackwardseditActivity.this, new Showdiog.OnClickListeners() {
                                                @Override
                                                public void determine() {

                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        } else {
                            Dateutil.adddsr(infoBean, new Dateutil.OnClickListenersdsradd() {
                                @Override
                                public void onOkadd() {
                                    issaving = false;
                                    CountbackwardseditActivity.this.finish();
                                }

                                @Override
                                public void onOkaddno() {
                                    issaving =false;
                                    new Showdiog().showgotovip(CountbackwardseditActivity.this, new Showdiog.OnClickListeners() {
                                        @Override
                                        public void determine() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            });
                        }
                    }

                } else {
                    Toast.makeText(CountbackwardseditActivity.this, "请编辑事件名称", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Starts at the current date and time. When editing, the date part is replaced below with
        // the entry's date.
        cal =Calendar.getInstance();

        dataBean = (Daosrentity.InfoBean) getIntent().getSerializableExtra("date");
        if (dataBean != null) {
            String name = dataBean.getName();
            String date = dataBean.getDate();

            dsredt.setText(name);
            datetexts.setText(date);
            tvSignIn.setText("编辑");
            // cal starts on the entry's own day, so a reminder picked without a new date falls on it.
            try {
                Calendar day = Calendar.getInstance();
                day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
                // Only year, month and day are copied, so the time of day stays at the moment of
                // creation.
                cal.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        LinearLayout settimehous=findViewById(R.id.settimehous);
        houstextvip = findViewById(R.id.houstextvip);
        houstext = findViewById(R.id.houstext);

        settimehous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null userID is treated as logged out and leads to the login screen. A
                // logged-in non-member gets the membership dialog, and only members reach
                // showdatehous.
                if (SharedUtil.getString("userID")==null){
                    Toast.makeText(CountbackwardseditActivity.this,"请先登录后再使用",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CountbackwardseditActivity.this, OneKeyLoginActivity.class));
                }else if (!SharedUtil.getBoolean("ismember")){
                    new Showdiog().showgotovip(CountbackwardseditActivity.this, new Showdiog.OnClickListeners() {
                        @Override
                        public void determine() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }else {
                    showdatehous();
                }
            }
        });
    }

    /**
     * Opens a date dialog set to cal's current day. Confirming writes the chosen day into cal and
     * shows it as yyyy-MM-dd.
     */
    public void showdate() {

        View view = View.inflate(this, R.layout.dialog_birthday, null);
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // DatePicker months run from 1 and Calendar months from 0, so this adds 1 and the agree
        // handler subtracts 1. For example, MONTH 2 (March) is shown as 3.
        datePicker.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Cancelling resets the picker to today but leaves cal and the date text
                // unchanged.
                datePicker.setDate(Calendar.getInstance().get(Calendar.YEAR),Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            }
        });
        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Only the date fields change, so an hour and minute already chosen are kept.
                cal.set(datePicker.getYear(), datePicker.getMonth() - 1, datePicker.getDay());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Uses the same yyyy-MM-dd pattern that onCreate and the details screen parse, so
                // the stored date string can be read back.
                String t1 = sdf.format(cal.getTime().getTime());

                datetexts.setText(t1);

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialog);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    public void showdatehous() {
        // Opens a time dialog set to cal's current hour and minute. Confirming writes them into
        // cal and shows the full time.
        View view = View.inflate(this, R.layout.dialog_timeday, null);
        hourPicker = view.findViewById(R.id.hourPicker);
        hourPicker.setTime(cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        view.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Only hour and minute are set, so the chosen date is kept.
                cal.set(Calendar.HOUR_OF_DAY,hourPicker.getHour());
                cal.set(Calendar.MINUTE,hourPicker.getMinute());
                long timeInMillis = cal.getTime().getTime();
                // The seconds shown come from cal's creation time, since no code here ever sets
                // them.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                String t1 = sdf.format(timeInMillis);
                houstext.setText(t1);
                // Hides the membership hint once a reminder time has been chosen.
                houstextvip.setVisibility(View.GONE);
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.TransparentDialog);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 检查日历权限，未开启时发起申请
     */
    public boolean checkDangerousPermissions(String[] permissions) {
        // Before Android 6 there are no runtime grants, so the permissions count as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Loops over mPermissionList rather than the argument. The first permission not yet
        // granted triggers a request for the whole list and returns false.
        for (String permission : mPermissionList) {
            //权限没有开启
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, mPermissionList, 111);
                return false;
            }
        }
        return true;
    }
    //运行时权限申请结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode ==111 ) {
            // Only grantResults[0], the WRITE_CALENDAR result, is checked before setrili runs.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setrili();

            }else{
                // After a denial, a false rationale result means the system will no longer show
                // the prompt, so the user is sent to settings instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR)){
                    Toast.makeText(CountbackwardseditActivity.this, "请前往设置界面打开日历权限", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
    private void setrili() {
        // The name is passed as both title and description, at cal's time in milliseconds, with 5
        // as the last argument. The entry is then stored, with the same delete-then-add order used
        // when editing.
        CalendarReminderUtils.addCalendarEvent(CountbackwardseditActivity.this, dsredtsetr, dsredtsetr, cal.getTimeInMillis(), 5);

        if (dataBean != null) {
            Dateutil.deletedsr(dataBean, new Dateutil.OnClickListenersdsrdelete() {
                @Override
                public void onOkdsr() {
                    Dateutil.adddsr(new Daosrentity.InfoBean(dsredtsetr, datetexts.getText().toString()), new Dateutil.OnClickListenersdsradd() {
                        @Override
                        public void onOkadd() {
                            // The "dsrjl" flag is set and the screen closes only when a userID is
                            // stored. Otherwise the editor stays open.
                            if (SharedUtil.getString("userID")!=null){
                                SharedUtil.putBoolean("dsrjl",true);
                                CountbackwardseditActivity.this.finish();
                            }
                        }

                        @Override
                        public void onOkaddno() {

                        }
                    });
                }
            });
        } else {

            Dateutil.adddsr(new Daosrentity.InfoBean(dsredtsetr, datetexts.getText().toString()), new Dateutil.OnClickListenersdsradd() {
                @Override
                public void onOkadd() {
                    if (SharedUtil.getString("userID")!=null){
                        SharedUtil.putBoolean("dsrjl",true);
                        CountbackwardseditActivity.this.finish();
                    }
                }

                @Override
                public void onOkaddno() {

                }
            });
        }
    }

}
