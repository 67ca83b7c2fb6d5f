/*
 * Shows the user's list of day entries, reloaded through Dateutil and filtered by a persisted
 * "dsrtype" value that cycles through 1, 2 and 3, switching between a swipeable list and an
 * empty-state prompt. Adding, opening and deleting an entry first check for a stored "userID" and
 * send the user to OneKeyLoginActivity when it is null; deleting also requires the "ismember"
 * flag. onResume registers with EventBus and calls updatext, whose callback decides which views
 * are visible and what the adapter holds. A Timer posts through the main-thread Handler every
 * second to rebind the list, but only while the shared isshow flag is true. The lifecycle methods
 * and the row-swipe callbacks set that flag.
 */
package com.galrarel.pomodoro.view.sonview.countbackwards;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.adapter.DaosrAdapter;
import com.galrarel.pomodoro.entity.Daosrentity;
import com.galrarel.pomodoro.entity.FirstEvent;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.utils.Showdiog;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;
import com.galrarel.pomodoro.weight.SwipeRecyclerViews;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountdownActivity extends AppCompatActivity {

    /**
     * Header counters: dsrnumber shows how many entries Dateutil.getdasrtypelist(2) returns, and
     * dsrnumbers shows how many entries type 3 returns. Both are refreshed on every updatext
     * callback.
     */
    private TextView dsrnumber;
    private TextView dsrnumbers;
    private TextView dsrqhtext;
    /**
     * Empty-state container. Clicking it runs the login check and then opens the editor. The outer
     * nodately frame forwards its clicks here only while this container is visible.
     */
    private LinearLayout tv_no_daterl;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private DaosrAdapter adapter;
    private SwipeRecyclerViews rl;

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper. Activities are
     * constructed on the main thread, so the Timer thread can post UI work through it.
     */
    Handler handler = new Handler();
    private TimerTask task;
    private Timer timer;
    /**
     * Gates the per-second refresh. It is true after onCreate, onResume and a swipe dismiss, and
     * false after onPause and a swipe move.
     */
    boolean isshow=true;
    private ProgressBar bufferid;
    private TextView dsrtextadd;
    /**
     * Replaced wholesale by each updatext callback. The swipe-delete handler reads it to decide
     * whether to show the empty state.
     */
    List<Daosrentity.InfoBean> dsrlist=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_countdown);
        // A stored 0 becomes 1 so that the switch in updatext, which only has cases 1 to 3, always
        // finds a match on first use.
        if (SharedUtil.getInt("dsrtype") == 0) SharedUtil.putInt("dsrtype", 1);
        Window window = getWindow();
        // On Lollipop and later the layout extends behind a transparent status bar. On M and later
        // the flags are set again with the light-status-bar bit, so LAYOUT_FULLSCREEN must be
        // repeated or it would be lost. Older versions fall back to a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dsrtextadd = findViewById(R.id.dsrtextadd);
        SharedUtil.putBoolean("UserPlanloghuancun",false);
        /**
         * 当前月份
         * */
        Calendar calendar =Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January yields 0 and is shown as "1月，".
        int mMonth = calendar.get(Calendar.MONTH);
        ((TextView)findViewById(R.id.monthtext)).setText((mMonth + 1) + "月，");

        findViewById(R.id.adddstly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null "userID" is treated as logged out: a toast is shown, the login screen
                // opens and nothing else happens. The same check guards the other add, open and
                // delete paths.
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(CountdownActivity.this, "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CountdownActivity.this, OneKeyLoginActivity.class));
                    return;
                }
                Intent intent = new Intent(CountdownActivity.this, CountbackwardseditActivity.class);
                startActivity(intent);
            }
        });
        FrameLayout nodatelyd = findViewById(R.id.nodately);
        nodatelyd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_no_daterl.getVisibility()==View.VISIBLE){
                    tv_no_daterl.performClick();
                }
            }
        });
        dsrnumber = findViewById(R.id.dsrnumber);
        dsrnumbers = findViewById(R.id.dsrnumbers);
        findViewById(R.id.adddsr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(CountdownActivity.this, "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CountdownActivity.this, OneKeyLoginActivity.class));
                    return;
                }
                Intent intent = new Intent(CountdownActivity.this, CountbackwardseditActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.dsrqhly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances the filter and wraps it around. For example, a stored 3 becomes 4,
                // which is reset to 1, so the order is 1→2→3→1. The list is then reloaded for the
                // new filter.
                SharedUtil.putInt("dsrtype",SharedUtil.getInt("dsrtype")+1);
                if (SharedUtil.getInt("dsrtype")==4){
                  SharedUtil.putInt("dsrtype",1);
                }
                updatext();
            }
        });

        dsrqhtext = findViewById(R.id.dsrqhtext);
        tv_no_date = (TextView) findViewById(R.id.tv_no_date);
        tv_no_daterl = (LinearLayout) findViewById(R.id.tv_no_daterl);
        tv_no_daterl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(CountdownActivity.this, "请先登录后再使用", Toast.LENGTH_SHORT).show();

                    startActivity(new Intent(CountdownActivity.this, OneKeyLoginActivity.class));
                    return;
                }
                Intent intent = new Intent(CountdownActivity.this, CountbackwardseditActivity.class);

                startActivity(intent);
            }
        });
        icon_novisitor = (ImageView) findViewById(R.id.image_no_visitor);
        bufferid = (ProgressBar) findViewById(R.id.bufferid);
        rl = findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(CountdownActivity.this));
        rl.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu,
                                     int viewType) {
                // Width is in pixels (200), while the height is converted from 70 dp. The only
                // item is added to the right-hand menu, so it is always at menu index 0.
                int width =200;

                SwipeMenuItem deleteItem = new SwipeMenuItem(CountdownActivity.this).setText("删除")
                        .setTextColor(Color.WHITE).setWidth(width).setBackground(R.drawable.shape_swrer)
                        .setHeight(DensityUtil.dp2px(70));
                swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
            }
        });

        rl.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // Closes the menu before any check, so it also closes when the login or membership
                // check stops the action.
                menuBridge.closeMenu();
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(CountdownActivity.this, "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CountdownActivity.this, OneKeyLoginActivity.class));
                    return;
                }
                // Non-members only get the VIP dialog. Both of its callbacks are empty, so the
                // entry stays in place.
                if (!SharedUtil.getBoolean("ismember")){
                    new Showdiog().showgotovip(CountdownActivity.this, new Showdiog.OnClickListeners() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void determine() {

                        }
                    });
                    return;
                }
                menuBridge.getDirection(); // 左侧还是右侧菜单。
                if (menuBridge.getPosition() == 0) {
                    // The entry is read from adapter.datas before adapter.remove drops that
                    // position, so this call has to come first. Removal from the adapter does not
                    // wait for the delete callback; that callback only reloads through updatext.
                    Dateutil.deletedsr(adapter.datas.get(position), new Dateutil.OnClickListenersdsrdelete() {
                        @Override
                        public void onOkdsr() {
                            updatext();
                        }
                    });
                    adapter.remove(position);
                    // dsrlist is the list from the last load, so this check reflects that load
                    // rather than the adapter after removal.
                    if (dsrlist.size()==0){
                        icon_novisitor.setVisibility(View.VISIBLE);
                        tv_no_daterl.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        adapter = new DaosrAdapter(CountdownActivity.this);
        rl.setAdapter(adapter);
        adapter.setOnItemClickListener(new DaosrAdapter.OnItemClickListener() {
            @Override
            public void onClick(Daosrentity.InfoBean infoBean) {

                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(CountdownActivity.this, "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CountdownActivity.this, OneKeyLoginActivity.class));
                    return;
                }

                // Passes the tapped entry under the "date" extra. putExtra accepts it only because
                // InfoBean is Serializable or Parcelable.
                Intent intent = new Intent(CountdownActivity.this, CountbackwardsdetailsActivity.class);
                intent.putExtra("date", infoBean);
                startActivity(intent);
            }
        });

        // Between a swipe move and its dismiss, isshow is false, so the timer does not rebind rows
        // while one is being dragged or its menu is open.
        rl.setOnItemClickListener(new SwipeRecyclerViews.OnItemmoveClickListener() {
            @Override
            public void onClickmove() {

                isshow=false;

            }

            @Override
            public void onClickdismi() {

                isshow=true;

            }
        });

        isshow=true;
        // The TimerTask runs on the Timer's own thread, so it only posts. The preference check and
        // notifyDataSetChanged then run on the main thread.
        task=new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshes only when the stored "Fragmentid" equals
                        // bottom_navigation_bar_2 and isshow is true. Otherwise the tick does
                        // nothing.
                        if (SharedUtil.getInt("Fragmentid")== R.id.bottom_navigation_bar_2){
                            if (isshow){
                                adapter.notifyDataSetChanged();
                            }  }
                    }
                });

            }
        };
        timer=new Timer();
        // The first run comes after 1000 ms, then every 1000 ms. onDestroy cancels the task and
        // the Timer.
        timer.schedule(task,1000,1000);
    }


    @Override
    public void onResume() {

        super.onResume();
        // Registration here is paired with unregister in onPause. EventBus throws if the same
        // subscriber is registered twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        // Reloading on every resume makes entries added or deleted in the edit and details screens
        // show up on return.
        updatext();
        isshow=true;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // The Timer keeps ticking while paused; this flag only makes each tick skip the rebind.
        isshow=false;

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both objects are created unconditionally in onCreate, so they are non-null here.
        // Cancelling the Timer ends its thread.
        task.cancel();
        timer.cancel();
    }
    public void updatext() {
        // Everything below runs in Dateutil's callback. The header counts come from
        // getdasrtypelist(2) and (3) no matter which filter is selected.
        Dateutil.getdsrlist(new Dateutil.OnClickListenersdsr() {
            @Override
            public void onOkdsr(List<Daosrentity.InfoBean> list) {
                 dsrlist = list;
                dsrnumber.setText(Dateutil.getdasrtypelist(2).size()+"");
                dsrnumbers.setText(Dateutil.getdasrtypelist(3).size()+"");


                List<Daosrentity.InfoBean> typelist;
                // Each case shows the list and hides the prompt when its data is non-empty, and
                // does the reverse when it is empty. Case 1 uses the full list; cases 2 and 3 use
                // Dateutil's filtered list. In the empty branches the adapter keeps its previous
                // data but rl is hidden. Any other stored value changes only the counters.
                switch (SharedUtil.getInt("dsrtype")){
                    case 1:
                        dsrqhtext.setText("全部");
                        if (dsrlist.size()>0){
                            icon_novisitor.setVisibility(View.GONE);
                            tv_no_daterl.setVisibility(View.GONE);
                            bufferid.setVisibility(View.GONE);
                            rl.setVisibility(View.VISIBLE);
                            dsrtextadd.setVisibility(View.GONE);
                            adapter.setDatas(dsrlist);

                        }else {
                            rl.setVisibility(View.GONE);
                            bufferid.setVisibility(View.GONE);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_daterl.setVisibility(View.VISIBLE);
                            tv_no_date.setText("快去添加倒数日吧！");
                            dsrtextadd.setVisibility(View.VISIBLE);
                        }
                        break;
                    case  2:
                        dsrqhtext.setText("倒数日");
                        typelist = Dateutil.getdasrtypelist(2);
                        if (typelist.size()>0){
                            icon_novisitor.setVisibility(View.GONE);
                            tv_no_daterl.setVisibility(View.GONE);
                            bufferid.setVisibility(View.GONE);
                            rl.setVisibility(View.VISIBLE);
                            adapter.setDatas(typelist);
                            dsrtextadd.setVisibility(View.GONE);

                        }else {
                            rl.setVisibility(View.GONE);
                            bufferid.setVisibility(View.GONE);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_daterl.setVisibility(View.VISIBLE);
                            tv_no_date.setText("快去添加倒数日吧！");
                            dsrtextadd.setVisibility(View.VISIBLE);
                        }
                        break;
                    case  3:
                        dsrqhtext.setText("正数日");
                        typelist = Dateutil.getdasrtypelist(3);
                        if (typelist.size()>0){
                            icon_novisitor.setVisibility(View.GONE);
                            tv_no_daterl.setVisibility(View.GONE);
                            bufferid.setVisibility(View.GONE);
                            rl.setVisibility(View.VISIBLE);
                            adapter.setDatas(typelist);
                            dsrtextadd.setVisibility(View.GONE);

                        }else {
                            rl.setVisibility(View.GONE);
                            bufferid.setVisibility(View.GONE);
                            icon_novisitor.setVisibility(View.VISIBLE);
                            tv_no_daterl.setVisibility(View.VISIBLE);
                            tv_no_date.setText("快去添加正数日吧！");
                            dsrtextadd.setVisibility(View.VISIBLE);
                        }
                        break;
                }


            }
        });
    }

}
