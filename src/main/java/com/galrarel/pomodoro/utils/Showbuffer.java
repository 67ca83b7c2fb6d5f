/*
 * Builds a loading dialog in code: a spinner beside a text label, padded by 20 dp and not
 * cancelable. showdialog returns this so the caller can keep the instance; closedialog dismisses
 * it and needs showdialog to have run first.
 */
package com.galrarel.pomodoro.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * 加载中弹窗
 */
public class Showbuffer {
    private AlertDialog alertDialog;

    public Showbuffer showdialog(Activity context) {
        // 20 dp scaled by density and truncated, so density 2.75 gives 55 px.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中…");
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        alertDialog = new AlertDialog.Builder(context).setView(layout).create();
        // Back presses and outside taps leave it open; only closedialog removes it.
        alertDialog.setCancelable(false);
        alertDialog.show();
        return this;
    }

    public void closedialog() {
        alertDialog.dismiss();
    }
}
