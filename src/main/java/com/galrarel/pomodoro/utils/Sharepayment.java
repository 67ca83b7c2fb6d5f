/*
 * Builds two bottom-anchored, full-width dialogs. One lists focus records for a single day, with
 * swipe-to-delete and day stepping; the other lets the user pick among up to three payment rows
 * and then reports the choice. Both store their dialog in bottomDialog, so the field refers to
 * whichever was shown last, and the close and pay handlers read it at click time. Day filtering
 * and totals come from Dateutil using a day string in the pattern yyyy年MM月dd. The type field keeps
 * the chosen payment row across showDialog calls on the same instance.
 */
package com.galrarel.pomodoro.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.adapter.ConcentrateAdapter;
import com.galrarel.pomodoro.entity.Concentrationinfoentity;
import com.galrarel.pomodoro.entity.MemberPricesBean;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Sharepayment {
    private Dialog bottomDialog;

    /**
     * 1, 2 and 3 stand for the zfb, wx and hf rows, matching onClickzfb, onClickwx and
     * onClickhfzfb in the pay button handler.
     */
    int type = 1;

    /**
     * list is the caller's full record list. The arrow handlers filter it by day, and delete also
     * removes from it so a deleted record does not return when the user steps back to its day.
     */
    public void showDialogzz(Context context, final List<Concentrationinfoentity.InfoBean> list) {
        Log.d("print", getClass().getSimpleName() + ">>>>-----list-------->" + list.size());
        View inflate = LayoutInflater.from(context).inflate(R.layout.diolog_zzlist, null);
        SwipeRecyclerView rl = inflate.findViewById(R.id.rv);
        TextView timesize = inflate.findViewById(R.id.timesize);
        TextView timenumber = inflate.findViewById(R.id.timenumber);

        ImageView finish = inflate.findViewById(R.id.close);
        // bottomDialog is read when the button is tapped, after it has been assigned further down.
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        final TextView datetext = inflate.findViewById(R.id.datetext);
        final ImageView icon_novisitor = inflate.findViewById(R.id.image_no_visitor);
        icon_novisitor.setImageResource(R.drawable.icon_nodatezz);
        final TextView tv_no_date = inflate.findViewById(R.id.tv_no_date);
        // The heading uses the same pattern as the filter keys, so the shown date and the filtered
        // day match.
        datetext.setText(new SimpleDateFormat("yyyy年MM月dd").format(new Date()));
        // Starts at the current day; the arrow handlers move it, and every recount formats it into
        // the day string.
        final Calendar calendar = Calendar.getInstance();
        rl.setLayoutManager(new LinearLayoutManager(context));
        final ConcentrateAdapter listAdapter = new ConcentrateAdapter(context);
        //设置菜单创建器。
        rl.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // One delete button on the right side only, 200 pixels wide and as tall as the
                // row.
                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                        .setWidth(200)
                        .setImage(R.drawable.icon_fourdelete)
                        .setBackground(R.drawable.shape_swrer)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
            }
        });
        // Deletes the record through Dateutil and from list, removes the row, then recomputes count
        // and minutes for the shown day from the database.
        rl.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                menuBridge.getPosition();
                Log.d("print", getClass().getSimpleName() + ">>>>--position----------->" + listAdapter.datas.get(position).getName()+listAdapter.datas.get(position).getId());
                // The item is read from the adapter before listAdapter.remove(position), because
                // after removal the same position points at the next row.
                Dateutil.deletelist(listAdapter.datas.get(position));
                // List.remove(Object) matches by equals, so the caller's list loses the same
                // record the adapter held.
                list.remove(listAdapter.datas.get(position));
                listAdapter.remove(position);
                // Recounts here come from the full database list, not the list argument. setDatas
                // is not called, so the rows shown are whatever listAdapter.remove left.
                List<Concentrationinfoentity.InfoBean> daylist = Dateutil.getlistzhuanzhu(Dateutil.getlistzhuanzhualldb(), new SimpleDateFormat("yyyy年MM月dd").format(calendar.getTimeInMillis()));
                timenumber.setText("专注次数：" + (daylist.size()) + "次");
                int getlistmin = Dateutil.getlistmin(Dateutil.getlistzhuanzhualldb(), new SimpleDateFormat("yyyy年MM月dd").format(calendar.getTimeInMillis()));
                timesize.setText("专注时间：" + getlistmin + "分钟");
                // The empty-state image and text replace the list when the shown day has no
                // records left.
                if (daylist.size() > 0) {
                    tv_no_date.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                } else {
                    tv_no_date.setVisibility(View.VISIBLE);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.GONE);
                }
            }
        });


        rl.setAdapter(listAdapter);

        ImageView dateleft = inflate.findViewById(R.id.dateleft);
        dateleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar is lenient by default, so stepping back from the first of a month rolls
                // over: March 1 becomes day 0 of March, which is the last day of February.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                datetext.setText(new SimpleDateFormat("yyyy年MM月dd").format(calendar.getTimeInMillis()));
                // Unlike delete, this filters the list argument rather than the database.
                List<Concentrationinfoentity.InfoBean> daylist = Dateutil.getlistzhuanzhu(list, new SimpleDateFormat("yyyy年MM月dd").format(calendar.getTimeInMillis()));
                timenumber.setText("专注次数：" + (daylist.size()) + "次");
                int getlistmin = Dateutil.getlistmin(list, new SimpleDateFormat("yyyy年MM月dd").format(calendar.getTimeInMillis()));
                timesize.setText("专注时间：" + getlistmin + "分钟");
                if (daylist.size() > 0) {
                    // With no records the adapter keeps the previous day's rows, but the list view
                    // is hidden, so they are not seen.
                    listAdapter.setDatas(daylist);
                    tv_no_date.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                } else {
                    tv_no_date.setVisibility(View.VISIBLE);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.GONE);
                }
            }
        });
        ImageView datenext = inflate.findViewById(R.id.datenext);
        datenext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day 31 plus 1 rolls into the first of the next month in the same way.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                datetext.setText(new SimpleDateFormat("yyyy年MM月dd").format(calendar.getTimeInMillis()));
                List<Concentrationinfoentity.InfoBean> daylist = Dateutil.getlistzhuanzhu(list, new SimpleDateFormat("yyyy年MM月dd").format(calendar.getTimeInMillis()));
                timenumber.setText("专注次数：" + (daylist.size()) + "次");
                int getlistmin = Dateutil.getlistmin(list, new SimpleDateFormat("yyyy年MM月dd").format(calendar.getTimeInMillis()));
                timesize.setText("专注时间：" + getlistmin + "分钟");

                if (daylist.size() > 0) {
                    listAdapter.setDatas(daylist);
                    tv_no_date.setVisibility(View.GONE);
                    icon_novisitor.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                } else {
                    tv_no_date.setVisibility(View.VISIBLE);
                    icon_novisitor.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.GONE);
                }
            }
        });

        // Initial fill for today, using the same filtering and show/hide rules as the arrows.
        List<Concentrationinfoentity.InfoBean> listzz = Dateutil.getlistzhuanzhu(list, new SimpleDateFormat("yyyy年MM月dd").format(calendar.getTimeInMillis()));
        timenumber.setText("专注次数：" + (listzz.size()) + "次");
        int getlistmin = Dateutil.getlistmin(list, new SimpleDateFormat("yyyy年MM月dd").format(calendar.getTimeInMillis()));
        timesize.setText("专注时间：" + getlistmin + "分钟");
        Log.d("print", getClass().getSimpleName() + ">>>>-listzz------------>" + listzz.size());
        if (listzz.size() > 0) {
            Log.d("print", getClass().getSimpleName() + ">>>>-listzz----1-------->" + listzz.size());
            listAdapter.setDatas(listzz);
            tv_no_date.setVisibility(View.GONE);
            icon_novisitor.setVisibility(View.GONE);
            rl.setVisibility(View.VISIBLE);
        } else {
            Log.d("print", getClass().getSimpleName() + ">>>>-listzz----2-------->" + listzz.size());
            tv_no_date.setVisibility(View.VISIBLE);
            icon_novisitor.setVisibility(View.VISIBLE);
            rl.setVisibility(View.GONE);
        }
        // Created only after the content and handlers are ready; its cancel handler does nothing,
        // so back just closes the list.
        bottomDialog = new Dialog(context, R.style.BottomDialog);
        bottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 从键盘硬件面板返回\home\recent\鼠标右键
            }
        });
        bottomDialog.setContentView(inflate);
        // Read only after setContentView: the view was inflated with a null parent, so it has no
        // layout params until the dialog attaches it.
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(layoutParams);
        // Gravity BOTTOM pins the window to the screen's bottom edge, and the width set above
        // makes it span the screen.
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * Rows whose status flag is false are hidden, and a default row is preselected by comparing
     * its price with the minimum price.
     */
    public void showDialog(final Context context, MemberPricesBean.PersonalvipBean priceBean, final OnClicklistener onClicklistener) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.diolog_payment, null);

        final LinearLayout zhifubaopicly = inflate.findViewById(R.id.zhifubaopicly);
        final LinearLayout weixinpicly = inflate.findViewById(R.id.weixinpicly);
        final LinearLayout hfzhifubaopicly = inflate.findViewById(R.id.hfzhifubaopicly);
        if (!priceBean.isZfbStatus()) {
            zhifubaopicly.setVisibility(View.GONE);
        }
        if (!priceBean.isWxStatus()) {
            weixinpicly.setVisibility(View.GONE);
        }
        if (!priceBean.isHfStatus()) {
            hfzhifubaopicly.setVisibility(View.GONE);
        }

        // The default goes to the first match in the order wx, zfb, hf, and contains is a
        // substring test: a minprice of "9.9" also matches "19.9". If none matches, no row is
        // selected and type keeps its earlier value, which is 1 on a new instance.
        if (priceBean.isWxStatus() && priceBean.getWxprice().contains(priceBean.getMinprice())) {
            type = 2;
            weixinpicly.setSelected(true);
        } else if (priceBean.isZfbStatus() && priceBean.getPrice().contains(priceBean.getMinprice())) {
            type = 1;
            zhifubaopicly.setSelected(true);
        } else if (priceBean.isHfStatus() && priceBean.getHfzfbprice().contains(priceBean.getMinprice())) {
            type = 3;
            hfzhifubaopicly.setSelected(true);
        }


        zhifubaopicly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row handler sets type and selects only its own row, so exactly one row
                // shows as selected after any tap.
                type = 1;
                zhifubaopicly.setSelected(true);
                weixinpicly.setSelected(false);
                hfzhifubaopicly.setSelected(false);
            }
        });
        TextView zhifubaopic = inflate.findViewById(R.id.zhifubaopic);
        // Each row shows its own price string after a ￥ sign, whether or not the row is visible.
        zhifubaopic.setText("￥" + priceBean.getPrice());
        weixinpicly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                zhifubaopicly.setSelected(false);
                weixinpicly.setSelected(true);
                hfzhifubaopicly.setSelected(false);
            }
        });
        TextView weixinpic = inflate.findViewById(R.id.weixinpic);
        weixinpic.setText("￥" + priceBean.getWxprice());
        hfzhifubaopicly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                zhifubaopicly.setSelected(false);
                hfzhifubaopicly.setSelected(true);
                weixinpicly.setSelected(false);
            }
        });
        TextView hfzhifubaopic = inflate.findViewById(R.id.hfzhifubaopic);
        hfzhifubaopic.setText("￥" + priceBean.getHfzfbprice());
        View openMember = inflate.findViewById(R.id.openMember);
        openMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss does not trigger the cancel listener, so choosing a method reports only
                // the matching click callback.
                bottomDialog.dismiss();

                // type is read at click time, so it reflects the last row tapped or the default
                // chosen above.
                if (type == 1) {
                    onClicklistener.onClickzfb();
                } else if (type == 2) {
                    onClicklistener.onClickwx();
                } else if (type == 3) {
                    onClicklistener.onClickhfzfb();
                }
            }
        });
        bottomDialog = new Dialog(context, R.style.BottomDialog);
        // Runs only when the dialog is cancelled, such as by the back key, not on the dismiss in
        // the pay handler.
        bottomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 从键盘硬件面板返回\home\recent\鼠标右键
                onClicklistener.onCancel();
            }
        });
        bottomDialog.setContentView(inflate);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        inflate.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * One callback per payment row plus onCancel; the row callbacks are called after the dialog is
     * dismissed.
     */
    public interface OnClicklistener {
        void onClickzfb();

        void onClickhfzfb();

        void onClickwx();

        void onCancel();
    }
}
