/*
 * Shows the signed-in user's backlog items grouped by day in a RecyclerView, or an empty-state
 * view when there are none. Buttons and item actions check for a stored userID, then open dialogs
 * to add or edit items, show all focus records, or start a concentration session, and non-members
 * meet a count limit first. When an edit returns a nonzero reminder time, a calendar event is
 * added, asking for calendar permissions first if needed. The list reloads on resume and on
 * EventBus messages, with registration done in onResume and undone in onPause.
 */
package com.galrarel.pomodoro.view.main.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.adapter.BacklogAdapter;
import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.entity.Backlogentitymergeentity;
import com.galrarel.pomodoro.entity.Concentrationinfoentity;
import com.galrarel.pomodoro.entity.FirstEvent;
import com.galrarel.pomodoro.entity.FirstsEvent;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.NetWorkUtils;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.utils.Sharepayment;
import com.galrarel.pomodoro.utils.Showdiog;
import com.galrarel.pomodoro.utils.Showqxtoast;
import com.galrarel.pomodoro.view.sonview.concentra.ConcentrationActivity;
import com.galrarel.pomodoro.view.sonview.countbackwards.CalendarReminderUtils;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlanFragment extends Fragment {

    /**
     * Progress dialog shown while the system permission request is pending; created in the
     * explanation dialog's determine() and closed in onRequestPermissionsResult.
     */
    private Showqxtoast showqxtoast;
    /**
     * Both calendar permissions are requested together under request code 111 before a reminder is
     * written.
     */
    String[] mPermissionList = new String[]{
            Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR
    };
    private RecyclerView rl;
    private BacklogAdapter adapter;
    /**
     * Reminder text and time are stored here before the permission check, because the request is
     * asynchronous and onRequestPermissionsResult needs them to call setrili later.
     */
    String rilistr;
    long rilistrlog;
    /**
     * Replaced with the result of Dateutil.getbacklog() on every updatext call.
     */
    List<Backlogentity.InfoBean> list = new ArrayList<>();
    private ImageView adddsr;
    /**
     * Empty-state view; tapping it runs the same path as the add button.
     */
    private RelativeLayout nodately;

    public PlanFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_plan, container, false);
        // Login is checked first; a null userID sends the user to the login screen. Otherwise all
        // focus records are fetched and shown in a Sharepayment dialog from the callback.
        view.findViewById(R.id.lookzzlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID")==null){
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                }else{
                    SharedUtil.putBoolean("UserPlanloghuancun",false);
                    Dateutil.getlistzhuanzhuall(new Dateutil.OnClickListeners() {
                        @Override
                        public void onOk(List<Concentrationinfoentity.InfoBean> requestList) {
                            Sharepayment sharepayment = new Sharepayment();
                            sharepayment.showDialogzz(getActivity(),requestList);
                        }
                    });

                }

            }
        });
        adddsr = view.findViewById(R.id.adddsr);
        adddsr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID")==null){
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                }else{
                    Log.d("print", getClass().getSimpleName() + ">>>>--getlocklistsize----------->" + Dateutil.getlocklistsize());
                    // Non-members are stopped once Dateutil.getlockbacklogsize() is above 2, so a
                    // count of 3 shows the membership prompt; both prompt callbacks do nothing
                    // here.
                    if(!SharedUtil.getBoolean("ismember")&&Dateutil.getlockbacklogsize()>2){
                        new Showdiog().showgotovip(getActivity(), new Showdiog.OnClickListeners() {
                            @Override
                            public void determine() {
                            }
                            @Override
                            public void onCancel() {

                            }
                        });
                    }else {
                        // Passing null as the item opens the dialog for creating a new backlog
                        // entry.
                        new Showdiog().showedtbacklog(getActivity(), null, new Showdiog.OnClickeditListenerslong() {
                            @Override
                            public void onedit(String msg, String msgss, long zuizhonglong) {
                                // The list is refreshed before the reminder check, so it updates
                                // even when no reminder is set.
                                updatext();
                                if (zuizhonglong == 0) return; // 未开提醒
                                // Saved so the permission callback can add the reminder if the
                                // user grants access later.
                                rilistr = msgss;
                                rilistrlog = zuizhonglong;
                                // True only when access is already granted (or the device is below
                                // Android M). Otherwise an explanation dialog is shown, false
                                // comes back, and the event is added from
                                // onRequestPermissionsResult.
                                boolean goOn = checkDangerousPermissions(mPermissionList);
                                if (goOn) {
                                    //权限允许
                                    setrili(msgss, zuizhonglong);
                                }
                            }
                        });

                    }

                }
            }
        });
        rl = view.findViewById(R.id.rl);
        rl.setLayoutManager(new LinearLayoutManager(getContext()));
        // Item callbacks: the plain click does nothing, while edit, start and delete each have
        // their own flow below.
        adapter = new BacklogAdapter(getContext());
        adapter.setOnItemClickListener(new BacklogAdapter.OnItemClickListener() {
            @Override
            public void onClick(Backlogentity.InfoBean date) {

            }

            @Override
            public void onClickadd(Backlogentity.InfoBean date) {
                if (SharedUtil.getString("userID")==null){
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                }else{
                    Log.d("print", getClass().getSimpleName() + ">>>>--getlocklistsize----------->" + Dateutil.getlocklistsize());
                    // Editing uses a higher threshold than adding: non-members are blocked only
                    // when the count is above 11.
                    if(!SharedUtil.getBoolean("ismember")&&Dateutil.getlockbacklogsize()>11){
                        new Showdiog().showgotovip(getActivity(), new Showdiog.OnClickListeners() {
                            @Override
                            public void determine() {
                            }
                            @Override
                            public void onCancel() {

                            }
                        });
                    }else {
                        // The tapped item is passed in, so the dialog edits it rather than
                        // creating a new one.
                        new Showdiog().showedtbacklog(getActivity(), date, new Showdiog.OnClickeditListenerslong() {
                            @Override
                            public void onedit(String msg, String msgss, long zuizhonglong) {
                                updatext();
                                if (zuizhonglong == 0) return; // 未开提醒
                                rilistr = msgss;
                                rilistrlog = zuizhonglong;
                                boolean goOn = checkDangerousPermissions(mPermissionList);
                                if (goOn) {
                                    //权限允许
                                    setrili(msgss, zuizhonglong);
                                }
                            }
                        });

                    }
                }



            }

            @Override
            public void onClickstart(Backlogentity.InfoBean date) {
                if (SharedUtil.getString("userID")==null){
                    Toast.makeText(getContext(), "请先登录后再使用", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getContext(), OneKeyLoginActivity.class));
                }else{
                    // Starts a focus session for the tapped item, passed as the "date" extra.
                    Intent intent_planloc = new Intent(getActivity(), ConcentrationActivity.class);
                    intent_planloc.putExtra("date", date);
                    startActivity(intent_planloc);

                }


            }

            @Override
            public void onClickdelete(Backlogentity.InfoBean date) {
                // Deletion has no login check; the list is reloaded right after.
                Dateutil.deletebacklog(date);
                updatext();
            }
        });
        rl.setAdapter(adapter);
        nodately = view.findViewById(R.id.nodately);
        nodately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the add button's click, so the login and membership checks apply here
                // too.
                adddsr.performClick();
            }
        });
        SharedUtil.putInt("zhuanzhutype",2);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.d("print", getClass().getSimpleName() + ">>>>---onResume--------->");
        // Registering here and unregistering in onPause keeps the two calls paired, since EventBus
        // rejects a second register of the same subscriber. Any sticky event posted while paused
        // is delivered on this call.
        EventBus.getDefault().register(this);
        // A missing network only shows a warning dialog; the list is still reloaded from Dateutil.
        if (!NetWorkUtils.isNetworkAvailable(getContext())) {
            new Showdiog().shownowifi(getActivity());
        }
        updatext();
    }

    /**
     * Reloads the backlog and toggles visibility. When the list is empty the adapter keeps its old
     * data and the RecyclerView is only hidden.
     */
    public void updatext() {
        list = Dateutil.getbacklog();
        if (list.size() > 0) {
            rl.setVisibility(View.VISIBLE);
            adapter.setDatas(getplanlist(list));
            nodately.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.GONE);
            nodately.setVisibility(View.VISIBLE);
        }

    }

    /**
     * "PlanFragment" reloads the list, and "oncleckHome" starts the add flow as if the add button
     * were tapped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("PlanFragment")) {
            updatext();
        }
        if (event.getMsg().equals("oncleckHome")) {
            adddsr.performClick();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstsEvent event) {
        // The sticky event is removed once handled, so it is not redelivered on the next onResume
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getMsg().equals("PlanFragment")) {
            updatext();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(PlanFragment.this);
    }

    /**
     * Combines today's date with the given "HH:mm:ss" times and returns true only when the current
     * moment lies strictly between them. For example, "09:00:00" to "17:00:00" at noon gives true.
     * A range that crosses midnight (end before start) can never match, and a parse failure gives
     * false.
     */
    public boolean iscont(String start, String end) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormats = new SimpleDateFormat("yyyy-MM-dd");
        try {
            java.util.Date date_start_ts = simpleDateFormat.parse(simpleDateFormats.format(new java.util.Date()) + " " + start);
            java.util.Date date_end_ts = simpleDateFormat.parse(simpleDateFormats.format(new java.util.Date()) + " " + end);
            long start_ts = date_start_ts.getTime();//得到毫秒数
            long end_ts = date_end_ts.getTime();//得到毫秒数
            long answer_ts = System.currentTimeMillis();//得到毫秒数
            if (answer_ts > start_ts && end_ts > answer_ts) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true at once when every permission is already held. Otherwise it shows an
     * explanation dialog and returns false. The system request is made only if the user confirms,
     * and its outcome arrives in onRequestPermissionsResult.
     */
    public boolean checkDangerousPermissions(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //6.0才用动态权限
            //这样是确保权限得到了保障
            return true;
        }

        boolean isGranted = checkDangerousPermission(getActivity(), permissions);

        if (!isGranted) {
            new Showdiog().showpermissionrili(getActivity(), new Showdiog.OnClickListeners() {
                @Override
                public void determine() {
                    showqxtoast = new Showqxtoast().showDialog(getActivity());
                    // The whole array is requested once as soon as any permission is missing;
                    // break stops a second request for the same batch.
                    for (String mPermission : mPermissionList) {
                        if (ContextCompat.checkSelfPermission(getActivity(), mPermission) != PackageManager.PERMISSION_GRANTED) {
                            // The fragment's own requestPermissions is used, so the result is
                            // routed to this fragment's onRequestPermissionsResult with code 111.
                            requestPermissions(mPermissionList, 111);
                            break;
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            });

        }else{
            return true;
        }

        return false;
    }

    /**
     * Static check that every listed permission is granted. Below Android M permissions are
     * granted at install time, so the answer is always true there.
     */
    public static boolean checkDangerousPermission(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //6.0才用动态权限
            //这样是确保权限得到了保障
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the first result is checked for a grant, which is WRITE_CALENDAR given the order of
     * mPermissionList.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (showqxtoast != null) {
                    Log.d("print", getClass().getSimpleName() + ">>>>----拒绝---权限-----1111->");
                    showqxtoast.closedialog();
                }
                // Uses the text and time saved before the request to add the pending reminder.
                setrili(rilistr, rilistrlog);
            }
            // Runs for any non-empty result, including right after a grant. The settings prompt
            // appears only if WRITE_CALENDAR is still denied.
            if (grantResults.length > 0 && requestCode == 111) {
                if (showqxtoast != null) {
                    showqxtoast.closedialog();
                }
                // After a denial, a false rationale flag means the system will no longer show the
                // request dialog, so the user is directed to the app settings page instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CALENDAR) && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    new android.app.AlertDialog.Builder(getActivity())
                            .setTitle("权限拒绝")
                            .setMessage("需要授权才能访问日历")
                            .setPositiveButton("好", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String mPackage = "com.android.settings";
                                    String mClass = "com.android.settings.InstalledAppDetails";
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // On Gingerbread and later the app-details settings screen is
                                    // opened with a package URI. Older releases use the explicit
                                    // InstalledAppDetails component with the package name as an
                                    // extra.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                        intent.setData(uri);
                                    } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName(mPackage, mClass);
                                        intent.putExtra("com.android.settings.ApplicationPkgName", getActivity().getPackageName());
                                    }
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("拒绝", null)
                            .show();
                }
            }
        }


    }

    /**
     * Adds a calendar event with a fixed title, the user's text as description, and the chosen
     * time in milliseconds; the remaining argument is passed through to CalendarReminderUtils
     * unchanged.
     */
    private void setrili(String msgss, long zuizhonglong) {
        CalendarReminderUtils.addCalendarEvent(getActivity(), "目标任务", msgss, zuizhonglong, 5);

    }

    /**
     * Groups items into one entry per calendar day, keyed by the "yyyy-MM-dd" string from
     * getdatefrm, then sorts the groups newest day first. Two items on the same day at different
     * times produce the same key and land in one group.
     */
    public static List<Backlogentitymergeentity> getplanlist(List<Backlogentity.InfoBean> list) {
        List<Backlogentitymergeentity> dsrlist = new ArrayList<>();
        for (Backlogentity.InfoBean infoBean : list) {
            boolean iscunzhai = false;
            // An item with no date is stamped with the current time, which changes the caller's
            // item as well as placing it in today's group.
            if (infoBean.getDate() == null) {
                SimpleDateFormat simpleDateFormats = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                infoBean.setDate(simpleDateFormats.format(new java.util.Date()));
            }


            for (Backlogentitymergeentity backlogentitymergeentity : dsrlist) {
                Log.d("print", ">>>>----------1--->" + infoBean.getDate());
                Log.d("print", ">>>>---------1---->" + getdatefrm( infoBean.getDate()));
                // Keys are all "yyyy-MM-dd" strings, so the contains test matches the group for
                // the same day. A group is created only when none matched, so each day has at most
                // one group.
                if (backlogentitymergeentity.getDate() != null && backlogentitymergeentity.getDate().contains(getdatefrm(infoBean.getDate()))) {
                    backlogentitymergeentity.getList().add(infoBean);
                    iscunzhai = true;
                }
            }
            if (!iscunzhai) {
                List<Backlogentity.InfoBean> requestList = new ArrayList<>();
                requestList.add(infoBean);
                String dateString = getdatefrm(infoBean.getDate());
                dsrlist.add(new Backlogentitymergeentity(dateString, requestList));
            }

        }
        final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        // Compares parsed day keys in descending time order. If either key fails to parse, 1 is
        // returned.
        Collections.sort(dsrlist, new Comparator<Backlogentitymergeentity>() {
            @Override
            public int compare(Backlogentitymergeentity lhs, Backlogentitymergeentity rhs) {
                Date dt1;
                try {
                    dt1 = sf.parse(lhs.getDate());
                    Date dt2;
                    try {
                        dt2 = sf.parse(rhs.getDate());
                        // newest date first
                        return Long.compare(dt2.getTime(), dt1.getTime());

                    } catch (ParseException e) {
                        e.printStackTrace();
                        return 1;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return 1;
                }

            }
        });
        return dsrlist;
    }

    /**
     * First tries the pattern with 月 and 日 separators, then the dashed "yyyy-MM-dd HH:mm:ss"
     * pattern, and formats whichever parses as "yyyy-MM-dd". If neither parses, the input is
     * returned unchanged, so it can still serve as a group key.
     */
    public static String getdatefrm(String datetime) {
        SimpleDateFormat simpleDateFormch = new SimpleDateFormat("yyyy月MM日dd HH:mm:ss");
        SimpleDateFormat simpleDateFormateng = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormats = new SimpleDateFormat("yyyy-MM-dd");
        try {
            java.util.Date datech = simpleDateFormch.parse(datetime);
            return simpleDateFormats.format(datech);
        } catch (ParseException e) {
            e.printStackTrace();
            try {
                java.util.Date dateeng = simpleDateFormateng.parse(datetime);
                return simpleDateFormats.format(dateeng);
            } catch (ParseException eng) {
                eng.printStackTrace();
                return datetime;
            }

        }
    }
}
