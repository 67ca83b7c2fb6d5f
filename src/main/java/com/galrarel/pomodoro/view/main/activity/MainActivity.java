/*
 * Runs the app's main screen: five bottom-bar tabs, each backed by a fragment that is tagged with
 * its class name and then shown or hidden instead of being replaced. If the "first" flag is unset,
 * onCreate sets it and hands off to SplashActivity. Otherwise it builds the tab bar, restores the
 * last tab and refreshes the user profile. getUserInfo posts the stored token to the server and
 * writes the reply into SharedUtil keys such as ismember and membershipduetime. onResume reads
 * those keys to decide whether to start delayed re-polls on background threads, which use handler
 * to get back to the main thread. EventBus registration lasts only from onResume to onPause, so
 * tab events arrive only while this screen is in the foreground.
 */
package com.galrarel.pomodoro.view.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.entity.FirstEvent;
import com.galrarel.pomodoro.entity.FirstsEvent;
import com.galrarel.pomodoro.entity.UserInfoentity;
import com.galrarel.pomodoro.utils.Getmtdate;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.utils.VersionUtil;
import com.galrarel.pomodoro.view.main.fragment.ConcentrationFragment;
import com.galrarel.pomodoro.view.main.fragment.LockFragment;
import com.galrarel.pomodoro.view.main.fragment.MyFragment;
import com.galrarel.pomodoro.view.main.fragment.PlanFragment;
import com.galrarel.pomodoro.view.main.fragment.StatisticsFragment;
import com.galrarel.pomodoro.view.sonview.my.MemberActivity;
import com.galrarel.pomodoro.view.sonview.my.login.LoginActivity;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;
    /**
     * The fragment now visible. showFragment hides it before it shows the next one, so only one
     * tab fragment is visible at a time.
     */
    private Fragment showFragment;
    /**
     * Ids of the tab buttons, in bar order. Every loop over this array sets exactly the matching
     * id as selected, which keeps one tab highlighted.
     */
    private int[] rids = {R.id.bottom_navigation_bar_1, R.id.bottom_navigation_bar_2, R.id.bottom_navigation_bar_3, R.id.bottom_navigation_bar_4, R.id.bottom_navigation_bar_5};
    /**
     * Assigned in showdioglook before the dialog is shown, so both button listeners can dismiss it
     * when clicked.
     */
    private AlertDialog alertDialog;
    /**
     * Created during construction, which happens on the main thread, so runnables posted from the
     * timer threads run on the main thread, where UI and EventBus calls happen.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Window window = this.getWindow();//透明状态栏，内容延伸到状态栏下
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//清除透明状态栏标记
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//内容延伸到状态栏下，即显示自定义的背景图
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);//设置状态栏可绘制模式
            window.setStatusBarColor(Color.TRANSPARENT);//设置状态栏颜色为透明色(全透明),原：android.R.color.transparent
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明标记
        }


        SharedUtil.putBoolean("firstshow", true);
        SharedUtil.putBoolean("firstshownew", true);
        // The key holds only month and day; for example, 5 March gives "0305". A change of day
        // resets the daily task counter the first time the app opens that day.
        String date = new SimpleDateFormat("MMdd").format(new Date());
        if (!date.equals(SharedUtil.getString("newdates"))) {
            SharedUtil.putString("newdates", date);
            SharedUtil.putInt("datetasknumber", 0);
        }

        WelcomeActivity.getip();
        LoginActivity.addOpenAPP("启动APP", this);

        // The flag is set before redirecting, so the splash runs only on this first pass. finish
        // removes this activity so that Back does not return to an empty screen.
        if (!SharedUtil.getBoolean("first")) { //第一次启动
            SharedUtil.putBoolean("first", true);
            startActivity(new Intent(MainActivity.this, SplashActivity.class));
            finish();
        } else {
            initView();
            bindEvent();
            // The saved tab is shown again. initView has shown the first tab's fragment beside the
            // restored one, and the click hides it unless it is the saved tab. A value of 0 means
            // nothing was saved, since getInt returns 0 for a missing key.
            if (savedInstanceState != null) {
                int tabId = savedInstanceState.getInt("fragments");
                if (tabId != 0) {
                    onClick(findViewById(tabId));
                    for (int rid : rids) {
                        findViewById(rid).setSelected(tabId == rid);
                    }
                }
            }

            // A non-null userID is what marks a logged-in user. The callback is empty because
            // getUserInfo does all its work by writing preferences.
            if (SharedUtil.getString("userID") != null) {
                getUserInfo(getString(R.string.joinType), new OnClickListeners() {
                    @Override
                    public void onOk() {

                    }
                });
            }
        }
    }


    private void initView() {
        // Must run before any showFragment call, because showFragment uses fragmentManager without
        // a null check.
        fragmentManager = getSupportFragmentManager();
        showFragment(R.id.bottom_navigation_bar_1, new ConcentrationFragment());
    }

    private void bindEvent() {
        for (int rid : rids) {
            findViewById(rid).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case builds a new fragment, but showFragment uses it only if no fragment with that
        // class tag exists yet; otherwise the instance is dropped. The FirstEvent carries the
        // tab's name so that subscribers can react to the switch.
        switch (v.getId()) {
            case R.id.bottom_navigation_bar_1://专注
                showFragment(R.id.bottom_navigation_bar_1, new ConcentrationFragment());
                EventBus.getDefault().post(new FirstEvent("ConcentrationFragment"));
                break;
            case R.id.bottom_navigation_bar_2://计划
                showFragment(R.id.bottom_navigation_bar_2, new PlanFragment());
                EventBus.getDefault().post(new FirstEvent("PlanFragment"));
                break;
            case R.id.bottom_navigation_bar_3: //锁定
                showFragment(R.id.bottom_navigation_bar_3, new LockFragment());
                EventBus.getDefault().post(new FirstEvent("LockFragment"));
                break;
            case R.id.bottom_navigation_bar_4://统计
                showFragment(R.id.bottom_navigation_bar_4, new StatisticsFragment());
                EventBus.getDefault().post(new FirstEvent("StatisticsFragment"));
                break;
            case R.id.bottom_navigation_bar_5://我的
                showFragment(R.id.bottom_navigation_bar_5, new MyFragment());
                EventBus.getDefault().post(new FirstEvent("MyFragment"));
                break;
        }
    }

    /**
     * 显示Fragment
     *
     * @param rid          按钮id
     * @param showFragment 显示的Fragment
     */
    protected void showFragment(int rid, Fragment showFragment) {
        // Saving the id here is how onSaveInstanceState knows the current tab. For example, the
        // first tap on tab 2 hides ConcentrationFragment, adds a PlanFragment tagged with its
        // class name and saves the tab 2 id. A later tap on tab 2 finds that tag and shows the
        // same instance again.
        SharedUtil.putInt("Fragmentid", rid);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (this.showFragment != null) {
            transaction.hide(this.showFragment);
        }
        // Because the tag is the fully qualified class name, at most one fragment per class is
        // ever added to the container.
        Fragment targetFragment = fragmentManager.findFragmentByTag(showFragment.getClass().getName());
        if (targetFragment != null) {
            transaction.show(targetFragment);
            this.showFragment = targetFragment;
        } else {
            transaction.add(R.id.frameLayout, showFragment, showFragment.getClass().getName());
            this.showFragment = showFragment;
        }
        // commitNow runs the transaction before returning, so the fragment is attached before the
        // selection and status bar updates below.
        transaction.commitNow();
        for (int id : rids) {
            findViewById(id).setSelected(rid == id);
        }

        // Tabs 2 to 5 clear the light-status-bar flag, which gives light icons. Only tab 1 sets it
        // for dark icons. Below API 23 the icons are left as they are.
        if (rid == R.id.bottom_navigation_bar_2 || rid == R.id.bottom_navigation_bar_3 || rid == R.id.bottom_navigation_bar_4 || rid == R.id.bottom_navigation_bar_5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//白色的字体
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//黑色的字体
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstEvent event) {
        // Only messages that contain the trigger text switch to the plan tab. The "PlanFragment"
        // event posted next reaches this subscriber again but does not contain the trigger, so the
        // posting does not loop.
        if (event.getMsg().contains("gotoHomeFragment")) {
            showFragment(R.id.bottom_navigation_bar_2, new PlanFragment());
            EventBus.getDefault().post(new FirstEvent("PlanFragment"));
            EventBus.getDefault().post(new FirstEvent("oncleckHome"));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMsgEvent(FirstsEvent event) {
        // Removing the sticky event stops it from being delivered again at the next register call
        // in onResume.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getversionnew();
        // Registration here is paired with unregister in onPause, so each resume registers this
        // subscriber once.
        EventBus.getDefault().register(this);

        // showOnekeylook is set by the skip button on the splash screen, and showdioglook clears
        // it, so the prompt appears once for a non-member.
        if (!SharedUtil.getBoolean("ismember") && SharedUtil.getBoolean("showOnekeylook")) {
            showdioglook();
        }

        isshow = true;
        //按时间间隔多次刷新获取用户状态
        if (SharedUtil.getBoolean("timelistgetuserinfo")) {
            SharedUtil.putBoolean("timelistgetuserinfo", false);
            // The delays are slept one after another, so refreshes happen about 5, 15, 45, 105 and
            // 225 seconds after start. Once ismember becomes true, the remaining steps skip both
            // the sleep and the refresh.
            int[] getusertime = new int[]{5, 10, 30, 60, 120};
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (int i = 0; i < getusertime.length; i++) {
                        try {
                            if (!SharedUtil.getBoolean("ismember")) {
                                sleep(getusertime[i] * 1000);
                                // The check is repeated after the sleep because a refresh made
                                // while sleeping may already have marked the user a member.
                                if (!SharedUtil.getBoolean("ismember")) {
                                    Log.d("printw", getClass().getSimpleName() + ">>>>-定时器--个人信息-------->");
                                    // Both the event and getUserInfo run on the main thread
                                    // through handler, not on this timer thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
                                            if (SharedUtil.getString("userID") != null) {
                                                getUserInfo(getString(R.string.joinType), new OnClickListeners() {
                                                    @Override
                                                    public void onOk() {

                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }

        //会员到期前两分钟内刷新用户信息
        if (SharedUtil.getBoolean("ismember")) {
            try {
                // A due time less than 120,000 ms away, or already past, which gives a negative
                // value, triggers a refresh. For example, due at 12:00:00 and now 11:59:00 gives
                // 60,000, which triggers a refresh.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("membershipduetime"));
                long time = date.getTime();
                long currentTimeMillis = new Date().getTime();
                long datelong = time - currentTimeMillis;
                if (datelong < 1 * 120 * 1000) {
                    if (SharedUtil.getString("userID") != null) {
                        EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
                        getUserInfo(getString(R.string.joinType), new OnClickListeners() {
                            @Override
                            public void onOk() {

                            }
                        });
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //会员初始化多次未完成时提示网络异常
        if (SharedUtil.getString("userID") != null && SharedUtil.getBoolean("ismember") && (!SharedUtil.getBoolean("isinitializationlist"))) {
            SharedUtil.putBoolean("isinitializationlist", true);
            // The cumulative checks fall at about 10, 30, 70, 150 and 330 seconds. Only the last
            // check can show the toast, and only if initialisation still has not finished.
            int[] getusertime = new int[]{10, 20, 40, 80, 180};
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    for (int i = 0; i < getusertime.length; i++) {
                        try {
                            if (!SharedUtil.getBoolean("firstinitialization")) {
                                sleep(getusertime[i] * 1000);
                                if (!SharedUtil.getBoolean("firstinitialization")) {
                                    // A copy of i is needed because the anonymous Runnable can
                                    // capture only effectively final locals.
                                    int finalI = i;
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (finalI == (getusertime.length - 1)) {
                                                if (!SharedUtil.getBoolean("firstinitialization")) {
                                                    Toast.makeText(MainActivity.this, "温馨提示：您当前账号的网络IP段连接异常，请联系客服邮箱处理", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the tab id that showFragment last saved, which onCreate reads back after
        // recreation.
        outState.putInt("fragments", SharedUtil.getInt("Fragmentid"));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * True from onResume until onPause.
     */
    boolean isshow;

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        isshow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void getversionnew() {
        // The flag is cleared before the check, so the version lookup runs once each time another
        // part of the app sets updateapk.
        if(SharedUtil.getBoolean("updateapk")){
            SharedUtil.putBoolean("updateapk",false);
            VersionUtil versionUtil = new VersionUtil();
            versionUtil.getversions(this);
        }

    }

    /**
     * Callback that getUserInfo invokes when a request ends, both after an error and after any
     * parsed reply.
     */
    public interface OnClickListeners {
        void onOk();
    }

    /**
     * Static so that other screens can call it. It sends the stored token and joinType as JSON to
     * the profile endpoint and parses the reply with Gson. Code 1 copies each non-empty field into
     * preferences, and code -1 clears the login keys. onOk is called in both cases, and also on a
     * network error.
     */
    public static void getUserInfo(String joinType, OnClickListeners onClickListeners) {
        Log.d("print", ">>>>---userID--主页面--获取个人信息------>");
        JSONObject obj = new JSONObject();
        obj.put("userToken", SharedUtil.getString("userID"));
        obj.put("joinType", joinType);
        Getmtdate.getmktdate("/Newtool/Wtypro/obtainUserInfo", obj.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                onClickListeners.onOk();
            }

            @Override
            public void onNext(String s) {
                UserInfoentity userInfoentity = new Gson().fromJson(s, UserInfoentity.class);
                System.out.println(userInfoentity.toString());

                Log.d("printw", getClass().getSimpleName() + ">>>>---个人信息---我的页面--查询余额----->" + userInfoentity.toString());
                if (userInfoentity.getCode() == 1) {
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getInvitationUrl())) { // 邀请url
                        SharedUtil.putString("InvitationUrl", userInfoentity.getInfo().getInvitationUrl());
                    }
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getNickname())) { //昵称
                        // A nickname that contains the default placeholder text is replaced with a
                        // fixed prompt label instead of being shown.
                        if (!userInfoentity.getInfo().getNickname().contains("普通用户")) {
                            SharedUtil.putString("username", userInfoentity.getInfo().getNickname());
                        } else {
                            SharedUtil.putString("username", "绑定微信");
                        }
                    }
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getHeadTmg())) {  //头像地址
                        SharedUtil.putString("headimgurl", userInfoentity.getInfo().getHeadTmg());
                    }
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getPhone())) { //手机号
                        // The phone number arrives Base64-encoded and is decoded here before being
                        // stored.
                        SharedUtil.putString("phonenumber", new String(android.util.Base64.decode(userInfoentity.getInfo().getPhone().getBytes(), android.util.Base64.DEFAULT)));
                    }
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getId())) { //userid
                        SharedUtil.putString("userIDS", userInfoentity.getInfo().getId());
                    }

                    // Stored every time, even when other fields are empty.
                    SharedUtil.putInt("memberstate", userInfoentity.getInfo().getVtype());// 会员类型

                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getDueTime())) {//会员过期
                        SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());
                        try {
                            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("membershipduetime"));
                            long time = date.getTime();
                            long currentTimeMillis = new Date().getTime();
                            long datelong = time - currentTimeMillis;
                            // A due time still in the future marks the user a member. Otherwise
                            // membership is off, and the first expiry check on a new day sets
                            // ainumber to 1. onCreate already updates newdates on each launch, so
                            // this branch runs only when the day changes after that launch.
                            if (datelong > 0) {
                                SharedUtil.putBoolean("ismember", true);
                            } else {
                                SharedUtil.putBoolean("ismember", false);
                                String today = new SimpleDateFormat("MMdd").format(new Date());
                                if (!today.equals(SharedUtil.getString("newdates"))) {
                                    SharedUtil.putString("newdates", today);
                                    SharedUtil.putInt("ainumber", 1);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getRegTime())) {//注册时间
                        SharedUtil.putString("registertime", userInfoentity.getInfo().getRegTime());
                        try {
                            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(SharedUtil.getString("registertime"));
                            long time = date.getTime();
                            // One day is 86,400,000 ms. For example, registering at 10:00
                            // yesterday with the time now 09:00 leaves 3,600,000 ms, so Discount
                            // is true until 10:00 today.
                            long times = 1 * 24 * 60 * 60 * 1000;
                            long currentTimeMillis = new Date().getTime();
                            long datelong = time + times - currentTimeMillis;
                            if (datelong > 0) {
                                SharedUtil.putBoolean("Discount", true);
                            } else {
                                SharedUtil.putBoolean("Discount", false);
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(userInfoentity.getInfo().getDueTime())) { //到期时间
                        SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());
                    }
                } else if (userInfoentity.getCode() == -1) {
                    // Clearing userID logs the user out in effect, because every getUserInfo call
                    // in this class is guarded by userID being non-null.
                    SharedUtil.putString("userID", null);
                    SharedUtil.putString("headimgurl", null);
                    SharedUtil.putString("username", null);
                    SharedUtil.putString("phonenumber", null);
                }
                // Runs for every parsed reply code, not only for success.
                onClickListeners.onOk();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("print", getClass().getSimpleName() + ">>>>------授权-----activity-->");
    }

    /**
     * 一键登录弹窗
     */

    public void showdioglook() {
        // The flag is cleared first, so the dialog appears once for each time the splash skip
        // button sets it.
        SharedUtil.putBoolean("showOnekeylook", false);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_look, null);
        View agree = inflate.findViewById(R.id.agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // A logged-in user goes to the membership screen. Otherwise the one-key login
                // screen opens, with a toast asking the user to log in first.
                if (SharedUtil.getString("userID") != null) {
                    alertDialog.dismiss();
                    startActivity(new Intent(MainActivity.this, MemberActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, OneKeyLoginActivity.class));
                    Toast.makeText(MainActivity.this, "请登录后在进行操作", Toast.LENGTH_SHORT).show();
                }
            }
        });

        View close = inflate.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // The dialog is created after both listeners are attached. They read alertDialog only when
        // clicked, and that can only happen after show.
        alertDialog = new AlertDialog.Builder(this, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

}
