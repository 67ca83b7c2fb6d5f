/*
 * Builds and shows the app's modal dialogs: confirmations, agreement and membership prompts, text
 * entry, and minute, date and hour pickers. Each show method inflates a layout and wires its
 * buttons to one of the callback interfaces at the bottom of the class. It then wraps the view in
 * an AlertDialog with the transparent style and stores it in the shared alertDialog field, which
 * every click handler and closedialog dismiss. Picker dialogs keep their widgets and chosen values
 * in fields that the confirm handler reads later. Nested pickers are opened on a fresh instance,
 * so they do not replace the outer dialog held by this one.
 */
package com.galrarel.pomodoro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.adapter.WhitenameAdapter;
import com.galrarel.pomodoro.entity.AppInfo;
import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.entity.Daosrentity;
import com.galrarel.pomodoro.entity.Lockentity;
import com.galrarel.pomodoro.entity.Whitelistentity;
import com.galrarel.pomodoro.view.main.activity.WebViewActivity;
import com.galrarel.pomodoro.view.sonview.my.MemberActivity;
import com.ycuwq.datepicker.date.DatePicker;
import com.ycuwq.datepicker.time.HourAndMinutePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * One instance tracks only the dialog it showed most recently, because every show method
 * overwrites alertDialog and every handler dismisses through that field. Callers that need a
 * second dialog while one is open therefore create a new Showdiog, as the edit dialogs below do
 * for their pickers.
 */
public class Showdiog {
    /**
     * Holds the dialog from the latest show call. Handlers read this field at click time rather
     * than capturing a local, so showing another dialog from the same instance redirects every
     * earlier handler's dismiss to the new dialog.
     */
    private AlertDialog alertDialog;
    /**
     * The date and time pickers of the dialog from showseletime. They are kept as fields so the
     * cancel and agree handlers can read them and reset them after the show method has returned.
     */
    private DatePicker datePicker;
    private HourAndMinutePicker hourAndMinutePicker;
    /**
     * The time picker of the dialog from showselehoustime. It is read on confirm and reset to the
     * current time on cancel.
     */
    private HourAndMinutePicker hourPicker;
    /**
     * Recreated as the current instant at the start of each picker dialog. The confirm handler
     * overwrites only the fields it sets, so fields it leaves alone (seconds, milliseconds and, in
     * showselehoustime, the date) keep the moment the dialog opened.
     */
    private Calendar cal;
    /**
     * The minute value chosen on a wheel in showlocksettime or showseletimemin. It starts as "5",
     * which equals the wheel's first entry. The wheel listener writes it only on scroll, so a
     * confirm without scrolling reports whatever this instance last held.
     */
    String selectedminute = "5";
    /**
     * Receives the entry's type in showedtbacklog when an existing entry is passed in. No other
     * method in this class reads it.
     */
    int type = 1;

    /**
     * Two-button prompt that reports cancel or agree to the caller before closing. With
     * setCancelable(false), back press and outside taps cannot close it, so exactly one of the two
     * callbacks runs.
     */
    public void showpermissionrili(Context context, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_riliquanxian, null);
        TextView content = inflate.findViewById(R.id.content);
        TextView title = inflate.findViewById(R.id.title);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.onCancel();

                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.determine();

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Notice dialog whose buttons only dismiss. The caller learns of the close through the dismiss
     * listener added after show(), so determine() runs once for any way the dialog closes,
     * including closedialog().
     */
    public void showzhuanzhuxiuxinum(Context context, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_zhuanzhuxiuxinum, null);
        ImageView close = inflate.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        // Attaching the listener after show() still works because it fires on dismissal, not on
        // display. A dismissal from the close icon, the button or closedialog() all reach the
        // caller here.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelandtrueL.determine();
            }
        });
    }

    /**
     * Shows the two caller-supplied strings in the title and number views. It gives no callback,
     * and either control simply closes it.
     */
    public void showzhuanzhucomplete(Context context, String num, String time) {
        View inflate = View.inflate(context, R.layout.dialog_zhuanzhucomplete, null);
        TextView titletext = inflate.findViewById(R.id.titletext);
        titletext.setText(num);
        TextView numbertext = inflate.findViewById(R.id.numbertext);
        numbertext.setText(time);
        ImageView close = inflate.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Three-outcome dialog. The close icon dismisses and then calls onCancel(). The first button
     * calls determine() and the second calls stop(), each before dismissing. It cannot be
     * cancelled by back press, so one of the three callbacks always runs.
     */
    public void showzhuanzhurest(Context context, OnClickListenersstop cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_zhuanzhurest, null);
        ImageView close = inflate.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
               cancelandtrueL.onCancel();
            }
        });
        inflate.findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelandtrueL.determine();
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.bt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               cancelandtrueL.stop();

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Both the close icon and the second button report determine(), and only the first button
     * reports onCancel(). This dialog stays cancelable, so back press or an outside tap closes it
     * with no callback at all.
     */
    public void showzhuanzhustop(Context context, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_zhuanzhustop, null);
        ImageView close = inflate.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                cancelandtrueL.determine();
            }
        });
        inflate.findViewById(R.id.bt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.onCancel();
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.bt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.determine();

                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    /**
     * Text-entry dialog that shows the current timestamp when it opens. Confirm reports the
     * entered text only if it is non-empty. Otherwise a toast appears and the dialog stays open
     * for another try.
     */
    public void showzhuanzhuedit(Context context, OnClickeditListenersm etcountandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_zhuanzhueti, null);
        ImageView close = inflate.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        final TextView timetext = inflate.findViewById(R.id.timetext);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timetext.setText(simpleDateFormat.format(new Date()));
        final EditText zzedittext = inflate.findViewById(R.id.zzedittext);
        inflate.findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editcount = zzedittext.getText().toString();

                // TextUtils.isEmpty rejects only a zero-length string, so text made only of spaces
                // passes and is reported unchanged.
                if (!TextUtils.isEmpty(editcount)) {
                    etcountandtrueL.onedit(editcount);
                    alertDialog.dismiss();
                } else {
                    Toast.makeText(context, "请编辑", Toast.LENGTH_SHORT).show();
                }

            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    /**
     * Membership-terms dialog. It requires an Activity so it can refuse to show when that Activity
     * is gone or finishing, since showing a window on a dead Activity would fail. The terms link
     * opens a web page and leaves the dialog open. Only the agree button closes it, and it calls
     * determine().
     */
    public void showcheckvip(Activity context, OnClickListeners cancelandtrueL) {
        if (context == null || context.isDestroyed() || context.isFinishing()) {
            return;
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_checkvip, null);
        TextView textvip = inflate.findViewById(R.id.textvip);
        // Opens the policy page from a string resource in WebViewActivity, with a fixed title, on
        // top of the still-open dialog.
        textvip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "会员服务条例");
                intent.putExtra("url", context.getString(R.string.vipPolicy));
                context.startActivity(intent);

            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelandtrueL.determine();
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    /**
     * Agreement prompt with tappable policy links inside its text. The button with id cancel
     * reports determine() and the one with id agree reports onCancel(), so callers must read the
     * two callbacks in that sense. The dialog is not cancelable, so one of them always runs.
     */
    public void showagreecheck(Context context, OnClickListeners cancelandtrueL) {
        Log.d("print", this.getClass().getSimpleName() + ">>>>-----showagreecheck-------->");
        View inflate = View.inflate(context, R.layout.dialog_agreecheck, null);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.determine();

                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelandtrueL.onCancel();
                alertDialog.dismiss();
            }
        });

        TextView textonclick = inflate.findViewById(R.id.content);

        // The span offsets are character indexes into this exact text. 29 to 33 covers the four
        // characters inside the first pair of angle brackets and 36 to 40 covers the four inside
        // the second, leaving the brackets themselves outside the links. Any edit to the text must
        // move these offsets with it.
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("您好，为了更好的保障您的合法权益，请您阅读并同意以下协议<用户协议>和<隐私政策>");
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", context.getString(R.string.userPolicy));
                context.startActivity(intent);

            }
        }, 29, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText is repeated after each span is added, but only the last call at the end carries
        // all four spans, so that final call is the one that matters.
        textonclick.setText(style);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", context.getString(R.string.privacyPolicy));
                context.startActivity(intent);

            }
        }, 36, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textonclick.setText(style);
        // The colour spans reuse the exact ranges of the click spans, so each link is the only
        // coloured part of the text.
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorapptheme)), 29, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // ClickableSpan receives taps only when the TextView uses LinkMovementMethod. Without this
        // line the links would render but do nothing.
        textonclick.setMovementMethod(LinkMovementMethod.getInstance());
        textonclick.setText(style);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorapptheme)), 36, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textonclick.setMovementMethod(LinkMovementMethod.getInstance());
        textonclick.setText(style);
        // A fully transparent highlight hides the background flash that LinkMovementMethod
        // otherwise paints over a tapped link.
        textonclick.setHighlightColor(Color.parseColor("#00000000"));

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Choice dialog: the first button reports onCancel() and the second reports determine(), each
     * before dismissing, and the close icon dismisses silently. It stays cancelable, so back press
     * also closes it without a callback.
     */
    public void showlocksele(Context context, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_locksele, null);
        ImageView close = inflate.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        TextView agree = inflate.findViewById(R.id.bt1);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.onCancel();

                alertDialog.dismiss();
            }
        });

        TextView cancel = inflate.findViewById(R.id.bt2);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.determine();
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    /**
     * Lock entry editor with a note and a daily start and end time. Each time field opens an hour
     * picker on a new instance, which writes the chosen time back into these TextViews. Confirm
     * validates the fields in order and reports the note prefixed with a fixed label and a
     * newline, together with both time strings.
     */
    public void showedtlock(Context context, Lockentity.InfoBean lockentity, OnClickeditListenersbeizhu etcountandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_edtlock, null);
        ImageView close = inflate.findViewById(R.id.close);
        EditText edtname = inflate.findViewById(R.id.edtname);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        TextView seledate1 = inflate.findViewById(R.id.seledate1);
        TextView seledate2 = inflate.findViewById(R.id.seledate2);
        seledate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Showdiog is needed so the picker dialog does not overwrite this
                // instance's alertDialog. The last argument tells the picker which of the two
                // fields it is setting: 1 for start and 2 for end.
                new Showdiog().showselehoustime(context, seledate1, seledate2, 1);
            }
        });
        seledate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Showdiog().showselehoustime(context, seledate1, seledate2, 2);
            }
        });
        // For an existing entry, the times are prefilled, so the placeholder check below passes
        // without reopening the pickers. The note field is not prefilled and must be typed again.
        if (lockentity != null) {
            seledate1.setText(lockentity.getDates());
            seledate2.setText(lockentity.getDatee());
        }

        // This listener replaces the one set on the same close view above. Both only dismiss.
        inflate.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = edtname.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请编辑锁机备注", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The time fields hold placeholder text until a picker writes a time. Finding that
                // placeholder means no time was chosen. Each failed check shows a toast and
                // returns with the dialog still open.
                if (seledate1.getText().toString().contains("请选择时间")) {

                    Toast.makeText(context, "请选择开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (seledate2.getText().toString().contains("请选择时间")) {

                    Toast.makeText(context, "请选择结束时间", Toast.LENGTH_SHORT).show();
                    return;
                }


                // The callback receives the note as the fixed prefix, a newline, then the typed
                // note. The two time strings are passed exactly as the picker wrote them, in
                // HH:mm:ss form.
                etcountandtrueL.onedit("每天" + "\n" + name, seledate1.getText().toString(), seledate2.getText().toString());
                alertDialog.dismiss();
            }
        });


        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Lock timer dialog. It records the opening instant as the start time, lets the user pick a
     * duration in minutes on a wheel, and on save reports the start time and the computed end
     * time, both in HH:mm:ss form.
     */
    public void showlocksettime(Context context, OnClickeditListeners etcountandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_locksettime, null);
        ImageView close = inflate.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Captured once when the dialog opens, so the end time is counted from the moment of
        // opening, not from the moment of saving.
        final long timelog = System.currentTimeMillis();

        final TextView starttime = inflate.findViewById(R.id.starttime);
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        starttime.setText(simpleDateFormat.format(timelog));

        final WheelView timewhee = inflate.findViewById(R.id.timewhee);
        //设置字体大小
        timewhee.setTextSize(25f);
        final List<String> minutelist = new ArrayList<>();
        // Builds 175 entries from 5 to 179 minutes. Index 0 is "5", matching both
        // setCurrentItem(0) and the field's starting value.
        for (int i = 0; i < 175; i++) {

            minutelist.add((5 + i) + "");
        }
        timewhee.setAdapter(new ArrayWheelAdapter(minutelist));
        timewhee.setCurrentItem(0);
        // The wheel reports an index into minutelist, and the string at that index becomes
        // selectedminute.
        timewhee.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                selectedminute = minutelist.get(index);
                Log.d("print", this.getClass().getSimpleName() + ">>>>---------selectedminute---->" + selectedminute);
            }
        });

        final TextView savetime = inflate.findViewById(R.id.savetime);
        savetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Multiplying by 1000L turns the product into a long before adding it to the
                // millisecond timestamp. For example, opening at 10:00:00 and choosing 25 gives 25
                // * 60 * 1000 = 1,500,000 ms, which formats as 10:25:00. Because only the time of
                // day is formatted, 23:50:00 plus 20 minutes formats as 00:10:00.
                String endtime = simpleDateFormat.format(timelog + Integer.parseInt(selectedminute) * 60 * 1000L);
                // Through the two-string callback, the start time arrives as the first argument
                // and the end time as the second.
                etcountandtrueL.onedit(starttime.getText().toString(), endtime);
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    /**
     * The stop button reports onCancel() and the agree button reports determine(), each before
     * dismissing. The dialog is cancelable, so back press closes it with no callback.
     */
    public void showsavetime(Context context, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_savetime, null);
        TextView stopzz = inflate.findViewById(R.id.stopzz);
        stopzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.onCancel();
                alertDialog.dismiss();
            }
        });

        TextView agree = inflate.findViewById(R.id.agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.determine();
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    /**
     * Message dialog with a single button that only dismisses. Like showcheckvip, it refuses to
     * show for a null, destroyed or finishing Activity.
     */
    public void showontrialmess(Activity context, String content) {
        if (context == null || context.isDestroyed() || context.isFinishing()) {
            return;
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_ontrial, null);
        TextView titletext = inflate.findViewById(R.id.titletext);
        titletext.setText(content);
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    /**
     * Minute picker that writes its result directly into the given TextView instead of calling
     * back. It uses the same 5 to 179 wheel as showlocksettime. Close discards the choice.
     */
    public void showseletimemin(Context context, final TextView type1ttimetext) {
        View inflate = View.inflate(context, R.layout.dialog_seletimemin, null);


        final WheelView timewhee = inflate.findViewById(R.id.timewhee);
        //设置字体大小
        timewhee.setTextSize(25f);
        final List<String> minutelist = new ArrayList<>();
        for (int i = 0; i < 175; i++) {

            minutelist.add((5 + i) + "");
        }
        timewhee.setAdapter(new ArrayWheelAdapter(minutelist));
        timewhee.setCurrentItem(0);
        timewhee.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                selectedminute = minutelist.get(index);
                Log.d("print", this.getClass().getSimpleName() + ">>>>---------selectedminute---->" + selectedminute);
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target view receives the number followed by a minutes suffix, for example
                // "25" becomes "25分钟". Because the wheel is reset to index 0 but selectedminute is
                // not, a confirm without scrolling writes the value this instance last held.
                type1ttimetext.setText(selectedminute + "分钟");
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Date and time picker that writes the chosen moment into the given TextView as yyyy-MM-dd
     * HH:mm:ss. It refuses moments earlier than about one minute before now.
     */
    public void showseletime(Context context, final TextView timetext) {
        cal = Calendar.getInstance();
        View inflate = View.inflate(context, R.layout.dialog_seledate, null);
        datePicker = inflate.findViewById(R.id.datePicker);
        hourAndMinutePicker = inflate.findViewById(R.id.hourAndMinutePicker);
        // The picker uses 1-based months while Calendar uses 0-based months. So the month is
        // shifted by one when it is set here and shifted back when it is read on confirm.
        datePicker.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        hourAndMinutePicker.setTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the dialog closes, both pickers are reset to the current moment so they no
                // longer show the abandoned choice.
                alertDialog.dismiss();
                datePicker.setDate(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                hourAndMinutePicker.setTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before validation, so a rejected choice closes the
                // dialog with a toast and leaves the target text unchanged.
                alertDialog.dismiss();
                // Sets year, month, day, hour and minute. Seconds and milliseconds stay as they
                // were when the dialog opened, so the written string carries those seconds.
                cal.set(datePicker.getYear(), datePicker.getMonth() - 1, datePicker.getDay(), hourAndMinutePicker.getHour(), hourAndMinutePicker.getMinute());
                // The extra 60,000 ms gives one minute of slack. For example, opening at 10:00:40
                // and confirming today at 09:59 gives about 09:59:40, which is within a minute of
                // now and is accepted. Confirming 09:58 gives about 09:58:40 and is rejected.
                if ((cal.getTime().getTime() + 60 * 1000) < System.currentTimeMillis()) {
                    Toast.makeText(context, "日期必须是大于当前时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                timetext.setText(simpleDateFormat.format(cal.getTime().getTime()));
            }
        });
        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    /**
     * Countdown editor with a name and a target date. When an existing entry is passed, the fields
     * are prefilled and the title is changed. Confirm reports the name and the date string once
     * both are filled in.
     */
    public void showedtajs(Context context, Daosrentity.InfoBean daosrentity, OnClickeditListeners etcountandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_edtajs, null);
        final EditText djsedt = inflate.findViewById(R.id.djsedt);
        TextView title = inflate.findViewById(R.id.title);

        final TextView seledate = inflate.findViewById(R.id.seledate);
        seledate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date picker runs on a new instance so it does not replace this dialog in
                // alertDialog. It writes straight into seledate.
                new Showdiog().showseletime(context, seledate);
            }
        });
        if (daosrentity != null) {
            djsedt.setText(daosrentity.getName());
            seledate.setText(daosrentity.getDate());
            title.setText("编辑倒计时");
        }

        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = djsedt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入倒计时名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Until a date is picked, seledate holds its placeholder text, and finding that
                // text blocks confirmation.
                if (seledate.getText().toString().contains("请选择日期")) {

                    Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT).show();
                    return;
                }


                etcountandtrueL.onedit(name, seledate.getText().toString());
                alertDialog.dismiss();
            }
        });


        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Hour-and-minute picker for a daily range. With type 1 it sets the start field and with any
     * other type the end field. Before writing, it checks the choice against the other field when
     * that field already holds a time.
     */
    public void showselehoustime(Context context, final TextView timetext1, final TextView timetext2, final int type) {
        cal = Calendar.getInstance();
        View inflate = View.inflate(context, R.layout.dialog_selehoustime, null);
        hourPicker = inflate.findViewById(R.id.hourPicker);
        // cal keeps today's date and the current seconds from when the dialog opened. The picker
        // starts at the current hour and minute.
        hourPicker.setTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                hourPicker.setTime(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only hour and minute are replaced, so the compared value is today at the picked
                // time, with the seconds from when the dialog opened.
                cal.set(Calendar.HOUR_OF_DAY, hourPicker.getHour());
                cal.set(Calendar.MINUTE, hourPicker.getMinute());
                if (type == 1) {
                    long time = cal.getTime().getTime();
                    // The other field's HH:mm:ss text is joined to today's date so both sides of
                    // the comparison are full timestamps on the same day. For example, with an end
                    // of 18:00:00, picking 19:00 as start is rejected with a toast and the dialog
                    // stays open. Picking 17:30 is written as 17:30 plus the current seconds.
                    if (!timetext2.getText().toString().contains("请选择时间")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String dateof = format.format(new Date());
                        String date2 = dateof + " " + timetext2.getText().toString();
                        try {
                            if (time > simpleDateFormat.parse(date2).getTime()) {

                                Toast.makeText(context, "开始时间必须小于结束时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }


                    // A successful choice is written in HH:mm:ss form, which is the same form the
                    // ordering check parses back from the other field.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    timetext1.setText(simpleDateFormat.format(time));
                    alertDialog.dismiss();

                } else {
                    long time = cal.getTime().getTime();
                    if (!timetext1.getText().toString().contains("请选择时间")) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String dateof = format.format(new Date());
                        String date1 = dateof + " " + timetext1.getText().toString();
                        try {
                            if (simpleDateFormat.parse(date1).getTime() > time) {

                                Toast.makeText(context, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }


                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    timetext2.setText(simpleDateFormat.format(time));
                    alertDialog.dismiss();
                }

            }
        });
        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    /**
     * Target or task editor with a name, a due moment and a reminder toggle. On confirm it removes
     * the passed entry, stores a new one through Dateutil, closes, and reports to the caller
     * whether a reminder with a due time is needed.
     */
    public void showedtbacklog(Context context, Backlogentity.InfoBean dataBean, OnClickeditListenerslong etcountandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_backlog, null);
        final EditText dbedt = inflate.findViewById(R.id.dbedt);
        dbedt.setHint("请输入目标名称");
        final TextView seletypedate2 = inflate.findViewById(R.id.seletypedate2);
        seletypedate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The due moment is chosen on a new instance, which writes the result directly
                // into this field.
                new Showdiog().showseletime(context, seletypedate2);
            }
        });
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // New entries default the due moment to now, in the same pattern that the confirm handler
        // parses later.
        seletypedate2.setText(simpleDateFormat.format(new Date()));
        final LinearLayout tixin = inflate.findViewById(R.id.tixin);
        tixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only members may toggle the reminder. Others see the membership dialog on a
                // fresh instance with empty callbacks, and the toggle stays unchanged.
                if (SharedUtil.getBoolean("ismember")) {
                    tixin.setSelected(!tixin.isSelected());
                } else {

                    new Showdiog().showgotovip(context, new OnClickListeners() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void determine() {

                        }
                    });
                }

            }
        });
        // Fields are prefilled only when the entry is not flagged as an addition. Even so, the
        // confirm step below still removes the passed entry whenever one is given.
        if (dataBean != null) {
            type = dataBean.getType();
            if (!dataBean.isIsadd()) {
                dbedt.setText(dataBean.getName());
                seletypedate2.setText(dataBean.getDate());
                tixin.setSelected(dataBean.isIstixing());
            }


        }

        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String name = dbedt.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入待办事项名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Editing works as delete then add, so the stored entry is replaced rather than
                // updated in place.
                if (dataBean != null) {
                    Dateutil.deletebacklog(dataBean);

                }

                // The stored entry takes the reminder flag, the typed name and the due string,
                // along with the fixed values 2 and 25.
                Dateutil.addbacklog(new Backlogentity.InfoBean(tixin.isSelected(), 2, name, seletypedate2.getText().toString(), 25));
                alertDialog.dismiss();

                // With the reminder on, the due string is parsed to epoch milliseconds and passed
                // as the due time. If parsing fails, the entry is already stored, but the caller
                // gets no callback.
                if (tixin.isSelected()) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    try {
                        long time = simpleDateFormat.parse(seletypedate2.getText().toString()).getTime();
                        etcountandtrueL.onedit("目标任务", name, time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With the reminder off, the caller gets a different fixed label and a due
                    // time of 0.
                    etcountandtrueL.onedit("xx", name, 0);

                }
            }
        });


        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }


    /**
     * Delete confirmation: cancel reports onCancel() and agree reports determine(). It is not
     * cancelable, so one of them always runs.
     */
    public void showdeleteimage(Context context, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_deleteimage, null);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.onCancel();
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.determine();

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Membership prompt. Close reports onCancel(). Agree opens MemberActivity and closes without
     * any callback, so the caller cannot tell agree apart from the dialog simply vanishing.
     */
    public void showgotovip(Context context, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_gotovip, null);
        inflate.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.onCancel();
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, MemberActivity.class));

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Delete confirmation with the same cancel and agree mapping as showdeleteimage, using its own
     * layout.
     */
    public void showdeletedsr(Context context, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_deletedsr, null);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.onCancel();
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelandtrueL.determine();
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Shows the caller's text with cancel mapped to onCancel() and agree mapped to determine(). It
     * stays cancelable, so back press closes it without either callback.
     */
    public void showdeleteandeditlock(Context context, String content, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_deleteandeditlock, null);
        TextView contenttext = inflate.findViewById(R.id.content);
        contenttext.setText(content);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.onCancel();
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelandtrueL.determine();
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    /**
     * Same as showdeleteandeditlock with a different layout, except that it is not cancelable, so
     * one callback always runs.
     */
    public void showdeleteandedit(Context context, String content, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_deleteandedit, null);
        TextView contenttext = inflate.findViewById(R.id.content);
        contenttext.setText(content);
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.onCancel();
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelandtrueL.determine();
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * App allow-list picker. Each row toggle is saved at once through Dateutil, so the cancel and
     * agree buttons only notify the caller and close. Cancel does not undo toggles already made.
     */
    public void showwhitenamelist(Context context, List<AppInfo> appInfoList, OnClickListeners onClickListeners) {
        View inflate = View.inflate(context, R.layout.dialog_whitename, null);
        RecyclerView whitenamerl = inflate.findViewById(R.id.whitenamerl);
        whitenamerl.setLayoutManager(new LinearLayoutManager(context));
        WhitenameAdapter whitenameAdapter = new WhitenameAdapter(context);
        whitenamerl.setAdapter(whitenameAdapter);
        // The stored selections are loaded into the adapter's map, keyed by package name, before
        // the data is set, so rows render with their saved state. Packages with no stored entry
        // get no map entry.
        List<Whitelistentity.InfoBean> whitenamelist = Dateutil.getwhitenamelist();
        for (Whitelistentity.InfoBean infoBean : whitenamelist) {
            Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + infoBean.toString());
            whitenameAdapter.mSelectMap.put(infoBean.getPackname(),infoBean.isIssele());
        }
        whitenameAdapter.setDatas(appInfoList);
        whitenameAdapter.setOnItemClickListener(new WhitenameAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String packname, boolean isSelect) {
                Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + packname + isSelect);
                // Each click stores the package and its new selection state as it happens.
                Dateutil.addwhitename(new Whitelistentity.InfoBean(packname, isSelect));
            }
        });
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListeners.onCancel();
                alertDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListeners.determine();

                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Notice with a single button that only dismisses. It is not cancelable, so that button is the
     * only way to close it.
     */
    public void shownowifi(Context context) {
        View inflate = View.inflate(context, R.layout.dialog_nowifi, null);
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Shows the caller's text. The single button reports onCancel() and then closes.
     */
    public void showfeedback(Context context, String content, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_feedback, null);
        TextView contenttext = inflate.findViewById(R.id.content);
        contenttext.setText(content);
        inflate.findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelandtrueL.onCancel();
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * The caller's text replaces the label of the single button itself. Tapping it reports
     * onCancel() and closes. The dialog is cancelable, so back press closes it without the
     * callback.
     */
    public void showloadlink(Context context, String content, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_loadlink, null);
        TextView contenttext = inflate.findViewById(R.id.agree);
        contenttext.setText(content);
        contenttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.onCancel();
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }

    /**
     * Fixed-text notice whose single button reports onCancel() and closes. Back press closes it
     * silently.
     */
    public void showloadlinknoworktime(Context context, OnClickListeners cancelandtrueL) {
        View inflate = View.inflate(context, R.layout.dialog_loadnoworktime, null);
        TextView contenttext = inflate.findViewById(R.id.agree);

        contenttext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelandtrueL.onCancel();
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(context, R.style.TransparentDialog).setView(inflate).create();
        alertDialog.show();
    }


    /**
     * Closes the dialog this instance showed most recently. It does nothing if none was shown, and
     * it still fires any dismiss listener, such as the one in showzhuanzhuxiuxinum.
     */
    public void closedialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Two-outcome callback shared by most dialogs. Which button maps to which method differs per
     * dialog, and some dialogs swap the expected sense, so each show method's wiring decides the
     * meaning.
     */
    public interface OnClickListeners {
        void onCancel();

        void determine();
    }

    /**
     * Two-string result. showedtajs passes a name and a date. showlocksettime passes the start
     * time as name and the end time as time.
     */
    public interface OnClickeditListeners {
        void onedit(String name, String time);
    }

    /**
     * Result of showedtlock: the prefixed note, then the start and end times of day in HH:mm:ss
     * form.
     */
    public interface OnClickeditListenersbeizhu {
        void onedit(String name, String timestart, String timeend);
    }

    /**
     * Result of showzhuanzhuedit: the entered text, which is never empty.
     */
    public interface OnClickeditListenersm {
        void onedit(String editcount);
    }

    /**
     * Three-outcome callback used only by showzhuanzhurest: close, first button and second button.
     */
    public interface OnClickListenersstop {
        void onCancel();

        void determine();

        void stop();
    }

    /**
     * Result of showedtbacklog: a fixed label, the entry name and the due time in epoch
     * milliseconds, or 0 when no reminder is set.
     */
    public interface OnClickeditListenerslong {
        void onedit(String label, String name, long duetime);
    }


}
