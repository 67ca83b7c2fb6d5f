/*
 * Shows a list of scheduled lock windows, each with a note and daily start and end times, and
 * starts FloatingButtonService when the current time falls inside an open window. onCreateView
 * wires the add button, the swipe-delete menu, item clicks and the helper links, each gated on a
 * stored user ID and, for adding past the limit, editing and deleting, on a member flag. Edits,
 * deletes and toggles go through Dateutil, and updatext then reloads locklist into the adapter. A
 * Timer polls Dateutil's list every 500 ms on a background thread and shares the serviceStarted
 * flag with updatext. EventBus is registered in onResume and unregistered in onPause, so reload
 * messages reach the fragment only while it is resumed.
 */
package com.galrarel.pomodoro.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.accessibility.FloatingButtonService;
import com.galrarel.pomodoro.accessibility.Permissionutil;
import com.galrarel.pomodoro.adapter.LockAdapter;
import com.galrarel.pomodoro.entity.FirstEvent;
import com.galrarel.pomodoro.entity.FirstsEvent;
import com.galrarel.pomodoro.entity.Lockentity;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.FileManager;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.utils.Showbuffer;
import com.galrarel.pomodoro.utils.Showdiog;
import com.galrarel.pomodoro.view.sonview.my.MemberActivity;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockFragment extends Fragment {


    /**
     * Add button. The empty view and the adapter's add callback call performClick on it, so every
     * add path runs the same login and member checks.
     */
    private ImageView adddsr;
    private SwipeRecyclerView rl;
    /**
     * Fed only by updatext through setDatas, so it shows whatever locklist held at the last
     * reload.
     */
    private LockAdapter adapter;
    /**
     * Empty view, shown when the list is empty or when any entry has isadd set. Clicking it acts
     * as the add button.
     */
    private RelativeLayout nodately;
    /**
     * Set by the timer task when it starts the service and cleared by updatext.
     */
    boolean serviceStarted = false;
    /**
     * Bound to the Looper of the thread that creates the fragment. The whitelist loader posts its
     * result through it, so the dialog is built on that thread rather than on the worker.
     */
    Handler handler = new Handler();
    /**
     * Created on each onCreateView and cancelled in onDestroyView.
     */
    private Timer timer;

    /**
     * Besides user taps, the timed-lock path clicks this view through code when permissions are
     * missing.
     */
    private TextView mustpermission;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock, container, false);
        adddsr = view.findViewById(R.id.adddsr);
        adddsr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null stored userID counts as not logged in. The handler shows a toast, opens
                // the login screen and stops.
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                    return;
                }
                Log.d("print", getClass().getSimpleName() + ">>>>--getlocklistsize----------->" + Dateutil.getlocklistsize());
                //会员权限
                if (!SharedUtil.getBoolean("ismember") && Dateutil.getlocklistsize() > 4) {
                    // Confirming opens MemberActivity. Cancelling does nothing, so no lock is
                    // added.
                    new Showdiog().showgotovip(getActivity(), new Showdiog.OnClickListeners() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void determine() {
                            startActivity(new Intent(getContext(), MemberActivity.class));

                        }
                    });
                } else {
                    // The two callbacks lead to different flows. onCancel starts a one-off timed
                    // lock at once without saving it. determine creates a note entry that is saved
                    // to the list.
                    new Showdiog().showlocksele(getActivity(), new Showdiog.OnClickListeners() {
                        @Override
                        public void onCancel() {
                            new Showdiog().showlocksettime(getActivity(), new Showdiog.OnClickeditListeners() {
                                @Override
                                public void onedit(String start, String end) {
                                    if (Permissionutil.ispremission(getActivity())) {
                                        // This entry is never stored. It exists only to carry the
                                        // chosen start and end times into the service intent.
                                        Lockentity.InfoBean dataBean = new Lockentity.InfoBean("每天", start, end, true);
                                        Log.d("print", getClass().getSimpleName() + ">>>>-----开始-------->");
                                        Intent intent = new Intent(getActivity(), FloatingButtonService.class);
                                        intent.putExtra("starttime", dataBean.getDates());
                                        intent.putExtra("endtime", dataBean.getDatee());
                                        getActivity().startService(intent);
                                    } else {
                                        Log.d("print", getClass().getSimpleName() + ">>>>-----新开页面-------->");
                                        // Clicking mustpermission runs its listener, which checks
                                        // the permissions again. The toast then asks the user to
                                        // grant them.
                                        mustpermission.performClick();
                                        Toast.makeText(getContext(), "请开启必要权限", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });
                        }

                        @Override
                        public void determine() {
                            new Showdiog().showedtlock(getActivity(), null, new Showdiog.OnClickeditListenersbeizhu() {
                                @Override
                                public void onedit(String name, String startt, String endt) {
                                    // The new entry is created with the open flag false, so the
                                    // timer task skips it until the user toggles it on.
                                    Lockentity.InfoBean lockentity = new Lockentity.InfoBean(name, startt, endt, false);
                                    // Dateutil.deletelockfirst runs before addlock. updatext then
                                    // reloads the list so the adapter shows the saved result.
                                    Dateutil.deletelockfirst();
                                    Dateutil.addlock(lockentity);
                                    updatext();
                                }
                            });
                        }
                    });


                }

            }
        });
        rl = view.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LockAdapter(getContext());
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

                // The width is passed in pixels as given. The height is 94 dp converted to pixels,
                // so it scales with screen density.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setWidth(200)
                        .setImage(R.drawable.icon_fourdelete)
                        .setBackground(R.drawable.shape_swrer)
                        .setHeight(DensityUtil.dp2px(94));

                rightMenu.addMenuItem(deleteItem);

            }
        };
        rl.setSwipeMenuCreator(mSwipeMenuCreator);

        rl.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed first so it does not stay open behind the login or upgrade
                // dialog shown below.
                menuBridge.closeMenu();
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                    return;
                }
                // Deleting is member-only. Both callbacks of this upgrade dialog are empty, so it
                // only informs the user and nothing is deleted.
                if (!SharedUtil.getBoolean("ismember")) {
                    new Showdiog().showgotovip(getContext(), new Showdiog.OnClickListeners() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void determine() {

                        }
                    });
                    return;
                }
                menuBridge.getDirection();
                menuBridge.getPosition();
                // adapterPosition indexes locklist directly. This holds only while locklist is the
                // list last passed to the adapter.
                Lockentity.InfoBean lockentity = locklist.get(adapterPosition);
                Dateutil.deletelock(lockentity);
                updatext();
            }
        });
        rl.setAdapter(adapter);
        adapter.setOnItemClickListener(new LockAdapter.OnItemClickListener() {


            @Override
            public void onClick(Lockentity.InfoBean dataBean) {
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                    return;
                }
                if (!SharedUtil.getBoolean("ismember")) {
                    new Showdiog().showgotovip(getContext(), new Showdiog.OnClickListeners() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void determine() {

                        }
                    });
                    return;
                }
                new Showdiog().showedtlock(getActivity(), dataBean, new Showdiog.OnClickeditListenersbeizhu() {
                    @Override
                    public void onedit(String name, String startt, String endt) {
                        // An edit is a delete followed by an add. The new entry takes the typed note
                        // and the new start and end times, and keeps the stored open state.
                        Dateutil.deletelock(dataBean);
                        Lockentity.InfoBean e = new Lockentity.InfoBean(name, startt, endt, dataBean.isIsopen());

                        Dateutil.addlock(e);
                        updatext();
                    }
                });
            }

            @Override
            public void onClickcheck(Lockentity.InfoBean dataBean) {
                if (SharedUtil.getString("userID") == null) {
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                    return;
                }
                if (Permissionutil.ispremission(getActivity())) {
                    Log.d("print", getClass().getSimpleName() + ">>>>-----开始-------->");
                    Dateutil.updetelock(dataBean);
                    updatext();
                    // The condition reads dataBean after updetelock. The service starts here only
                    // when dataBean reports not open, the window contains the current time and
                    // isadd is false. In that case the start does not wait for the next timer
                    // tick.
                    if (!dataBean.isIsopen() && iscont(dataBean.getDates(), dataBean.getDatee()) && !dataBean.isIsadd()) {
                        Intent intent = new Intent(getActivity(), FloatingButtonService.class);
                        intent.putExtra("starttime", dataBean.getDates());
                        intent.putExtra("endtime", dataBean.getDatee());
                        getActivity().startService(intent);
                    }
                }

            }

            @Override
            public void onClickadd(Lockentity.InfoBean dataBean) {
                // Routes to the add button so the add button's login and member checks apply here
                // too.
                adddsr.performClick();
            }
        });
        nodately = view.findViewById(R.id.nodately);
        nodately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adddsr.performClick();
            }
        });
        TextView whitenamea = view.findViewById(R.id.whitenamea);
        whitenamea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loading dialog stays up while the installed-app list is read on a new thread.
                // The handler post then closes it and shows the whitelist dialog, whose callbacks
                // are both empty.
                Showbuffer showbuffer = new Showbuffer().showdialog(getActivity());
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        //获取手机上的所有APP

                        final List list = FileManager.getInstance(getActivity()).getAppInfos();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showbuffer.closedialog();
                                new Showdiog().showwhitenamelist(getActivity(), list, new Showdiog.OnClickListeners() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void determine() {

                                    }
                                });


                            }
                        });
                    }
                }.start();
            }
        });

        mustpermission = view.findViewById(R.id.mustpermission);
        mustpermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permissions are already granted, the handler only shows a toast and logs.
                // Otherwise this handler shows nothing.
                if (Permissionutil.ispremission(getActivity())) {
                    Toast.makeText(getActivity(), "已全部开启", Toast.LENGTH_SHORT).show();
                    Log.d("print", getClass().getSimpleName() + ">>>>-----开始-------->");
                }
            }
        });
        View startlock = view.findViewById(R.id.startlock);

        startlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks permissions and logs only. No lock is started from this handler.
                if (Permissionutil.ispremission(getActivity())) {

                    Log.d("print", getClass().getSimpleName() + ">>>>-----开始-------->");
                }
            }
        });
        // Runs on the Timer's background thread, not the main thread. It reads serviceStarted and
        // writes it without synchronization, while updatext resets it on the main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                // Reads Dateutil.getlocklist() again on every tick rather than locklist, so saved
                // changes are seen even before updatext runs. Only entries that are open, not
                // isadd and inside their window count.
                for (Lockentity.InfoBean infoBean : Dateutil.getlocklist()) {
                    if (infoBean.isIsopen() && !infoBean.isIsadd()) {
                        if (iscont(infoBean.getDates(), infoBean.getDatee())) {
                            // Once one window has started the service, every later tick returns
                            // here until updatext clears serviceStarted, so the service is not
                            // restarted every half second.
                            if (serviceStarted) {
                                return;
                            }
                            serviceStarted = true;

                            Intent intent = new Intent(getActivity(), FloatingButtonService.class);
                            intent.putExtra("starttime", infoBean.getDates());
                            intent.putExtra("endtime", infoBean.getDatee());
                            getActivity().startService(intent);
                            // Any later entry that also matches reaches the serviceStarted check
                            // and returns. Example: if two open windows both contain the current
                            // time, the first starts the service and the second ends the tick.
                            continue;
                        }
                    }
                }


            }
        };

        //开启定时器
        timer = new Timer();
        // First check after one second, then every 500 ms until onDestroyView cancels the Timer.
        timer.schedule(task, 1000, 500);
        return view;
    }

    /**
     * Places both times on today's date, parses them with the full date-time pattern and tests
     * start < now < end with strict inequalities. Example: with "08:00:00" to "10:00:00", 09:30
     * gives true, while exactly 08:00:00.000 gives false. A window like "22:00:00" to "06:00:00"
     * yields an end before its start on the same day, so it always gives false. A time the pattern
     * cannot parse throws ParseException, which is logged, and the method returns false.
     */
    public boolean iscont(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Log.d("print", getClass().getSimpleName() + ">>>>---startime---------->" + dayFormat.format(new Date()));
            Log.d("print", getClass().getSimpleName() + ">>>>------startime------->" + start);
            long startime = format.parse(dayFormat.format(new Date()) + " " + start).getTime();
            long endtime = format.parse(dayFormat.format(new Date()) + " " + end).getTime();

            long now = System.currentTimeMillis();

            if (now > startime && endtime > now) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here pairs with unregistering in onPause. Registration also delivers any
        // sticky FirstEvent to onMsgEvent. updatext runs afterward, so the list is fresh on every
        // resume.
        EventBus.getDefault().register(this);
        updatext();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        String msg = event.getMsg();
        // Only the "LockFragment" message triggers a reload. Other messages are ignored.
        if (msg.equals("LockFragment")) {

            updatext();

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstsEvent event) {
        String msg = event.getMsg();
        if (msg.equals("LockFragment")) {

            updatext();

        }

    }

    List<Lockentity.InfoBean> locklist = new ArrayList<>();
    boolean isadd;

    public void updatext() {
        // str is used only in the log line. The list itself comes from Dateutil.getlocklist()
        // below.
        String str = SharedUtil.getString("Lockentitylist" + SharedUtil.getString("phonenumber"));
        Log.d("print", getClass().getSimpleName() + ">>>>----锁机--jsonBodyto------->" + str);

        // The adapter and the swipe-delete handler both rely on locklist, so they index the same
        // entries in the same order.
        locklist = Dateutil.getlocklist();

        // There are three cases. An empty list hides the RecyclerView and shows the empty view. A
        // list with any isadd entry shows both views. Any other list shows only the RecyclerView.
        if (locklist.size() > 0) {
            //是否创建了本地锁机
            isadd = false;
            // The loop does not stop at the first match. isadd ends up true if any entry has the
            // flag set.
            for (Lockentity.InfoBean infoBean : locklist) {
                if (infoBean.isIsadd()) {
                    isadd = true;
                }
            }
            //没有本地锁机但是有别的锁机时
            if (!isadd) {
                rl.setVisibility(View.VISIBLE);
                adapter.setDatas(locklist);
                nodately.setVisibility(View.GONE);
            } else {
                //有本地锁机
                rl.setVisibility(View.VISIBLE);
                adapter.setDatas(locklist);
                nodately.setVisibility(View.VISIBLE);
            }

        } else {
            rl.setVisibility(View.GONE);
            nodately.setVisibility(View.VISIBLE);
        }
        // Clearing serviceStarted lets the next timer tick start the service again for a window
        // that is still open.
        serviceStarted = false;
    }


    /**
     * Removing the sticky event stops it from being delivered again on the next registration. It
     * triggers no reload itself, but onResume calls updatext right after registering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMsgEvent(FirstEvent event) {

        EventBus.getDefault().removeStickyEvent(event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregistering stops reload messages while the fragment is paused, and lets onResume
        // register again on the next resume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops the polling task from starting the service after the view is gone. The
        // next onCreateView creates a new Timer.
        timer.cancel();
    }
}
