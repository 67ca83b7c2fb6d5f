/*
 * Shows a dialog at the top of the screen with a title and a text explaining what calendar access
 * is used for, laid out in code with 16 dp padding. Unlike the loading dialog it stays cancelable,
 * so the user can dismiss it; closedialog dismisses it from code and needs showDialog to have run
 * first.
 */
package com.galrarel.pomodoro.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * 申请日历权限时在顶部说明用途的弹窗
 */
public class Showqxtoast {
    private AlertDialog alertDialog;

    public Showqxtoast showDialog(Activity context) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("日历权限使用说明");
        title.setTextSize(16);
        layout.addView(title);
        TextView content = new TextView(context);
        content.setText("用于在系统日历中添加目标任务的提醒事件，到时间后提醒您开始专注。");
        // Half the padding above the body text keeps it apart from the title.
        content.setPadding(0, pad / 2, 0, 0);
        layout.addView(content);
        alertDialog = new AlertDialog.Builder(context).setView(layout).create();
        // Set on the window before show, so the dialog opens at the top of the screen instead of
        // the center.
        alertDialog.getWindow().setGravity(Gravity.TOP);
        alertDialog.show();
        return this;
    }

    public void closedialog() {
        alertDialog.dismiss();
    }
}
