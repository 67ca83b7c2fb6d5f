/*
 * Checks that every public show* method of Showdiog opens a new, showing dialog, and that
 * Sharepayment's payment sheet and focus-record sheet bind and react to taps. Each test opens
 * MainActivity first and uses it as the Context for every dialog. The Showdiog methods are found
 * by reflection and get arguments built by argument() from their parameter types. The fixed total
 * of 28 ties the test to the present number of those methods.
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galrarel.pomodoro.entity.Concentrationinfoentity;
import com.galrarel.pomodoro.entity.Daosrentity;
import com.galrarel.pomodoro.entity.Lockentity;
import com.galrarel.pomodoro.entity.MemberPricesBean;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.utils.Sharepayment;
import com.galrarel.pomodoro.utils.Showdiog;
import com.galrarel.pomodoro.view.main.activity.MainActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Every Showdiog dialog and both Sharepayment sheets open (their layouts exist and bind). */
public class DialogsTest extends AppTestBase {
    private Activity activity;

    @Before
    public void open() {
        SharedUtil.putBoolean("first", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Object argument(Class<?> type) {
        if (type.isAssignableFrom(Activity.class)) return activity; // Context or Activity
        if (type == String.class) return "内容";
        if (type == int.class) return 1;
        if (type == TextView.class) return new TextView(activity);
        if (type == List.class) return new ArrayList<>();
        if (type == Lockentity.InfoBean.class) return new Lockentity.InfoBean("午休", "12:00:00", "13:00:00", true);
        if (type == Daosrentity.InfoBean.class) return new Daosrentity.InfoBean("考试", "2031-03-09");
        if (type.isInterface()) return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> null);
        return null; // a new plan goal: no entry to edit
    }

    @Test
    public void everyShowdiogDialogOpens() throws Exception {
        int shown = 0;
        // getDeclaredMethods has no fixed order, but each method is checked on its own, so order
        // does not matter.
        for (Method method : Showdiog.class.getDeclaredMethods()) {
            if (!method.getName().startsWith("show") || !Modifier.isPublic(method.getModifiers())) continue;
            Object[] args = new Object[method.getParameterCount()];
            for (int i = 0; i < args.length; i++) args[i] = argument(method.getParameterTypes()[i]);
            // Capturing the previous dialog shows that the call created a new one rather than
            // leaving an older dialog as the latest.
            Dialog before = latestDialog();
            method.invoke(new Showdiog(), args);
            idle();
            assertNotSame(method.getName(), before, latestDialog());
            assertTrue(method.getName(), latestDialog().isShowing());
            // Each dialog is dismissed so that it is not still showing when the next method runs.
            latestDialog().dismiss();
            shown++;
        }
        // Adding or removing a public show* method in Showdiog changes this count.
        assertEquals(28, shown);
    }

    @Test
    public void bothSharepaymentSheetsOpenAndWork() {
        // Gson reads this lenient JSON with unquoted keys. hfStatus false must hide the hf row.
        // The zfb row is preselected at 19.9 even though hfzfbprice is 9.9, because only enabled
        // ways are compared.
        MemberPricesBean.PersonalvipBean price = new Gson().fromJson("{zfbStatus:true,wxStatus:true,hfStatus:false,"
                + "price:'19.9',wxprice:'29.9',hfzfbprice:'9.9',minprice:'19.9'}", MemberPricesBean.PersonalvipBean.class);
        // A one-slot array, so the anonymous listener can record which callback fired.
        final String[] chosen = new String[1];
        new Sharepayment().showDialog(activity, price, new Sharepayment.OnClicklistener() {
            public void onClickzfb() { chosen[0] = "zfb"; }
            public void onClickhfzfb() { chosen[0] = "hf"; }
            public void onClickwx() { chosen[0] = "wx"; }
            public void onCancel() { chosen[0] = "cancel"; }
        });
        Dialog sheet = latestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.hfzhifubaopicly).getVisibility());
        assertTrue(sheet.findViewById(R.id.zhifubaopicly).isSelected()); // the way whose price is the lowest
        sheet.findViewById(R.id.weixinpicly).performClick();
        // After picking the wx row, the open button must call onClickwx and close the sheet.
        sheet.findViewById(R.id.openMember).performClick();
        assertEquals("wx", chosen[0]);
        assertFalse(sheet.isShowing());

        // Records are keyed by a date in this yyyy年MM月dd pattern, so today's key must match it for
        // the sheet to count the record.
        String today = new SimpleDateFormat("yyyy年MM月dd").format(new Date());
        List<Concentrationinfoentity.InfoBean> records = new ArrayList<>();
        records.add(new Concentrationinfoentity.InfoBean("7", 25, "00:25:00", "读书", today + " 10:00:00~10:25:00", today));
        new Sharepayment().showDialogzz(activity, records);
        sheet = latestDialog();
        assertTrue(sheet.isShowing());
        TextView count = sheet.findViewById(R.id.timenumber);
        assertEquals("专注次数：1次", count.getText().toString());
        // The previous day has no records, so the count drops to 0. Moving forward again restores
        // today's single 25-minute record.
        sheet.findViewById(R.id.dateleft).performClick();
        assertEquals("专注次数：0次", count.getText().toString());
        sheet.findViewById(R.id.datenext).performClick();
        assertEquals("专注时间：25分钟", ((TextView) sheet.findViewById(R.id.timesize)).getText().toString());
    }
}
