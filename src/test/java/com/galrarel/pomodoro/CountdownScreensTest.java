/*
 * Robolectric tests for the countdown-day screens: the list's three-way filter, the edit screen's
 * checks and save, and the details screen's day and hour counts. Entries are stored through
 * Dateutil.adddsr before an activity is built, so each screen finds them when it is created. The
 * class-level 400x2000dp qualifier gives the list room to lay out both rows, which the filter test
 * then reads by index. Taps that open details or the reminder time end at the login screen, and
 * assertLoginAsked checks for that.
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.pomodoro.entity.Daosrentity;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.view.sonview.countbackwards.*;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;
import com.ycuwq.datepicker.date.DatePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;

/** 倒数日 screens: list filter, edit checks, details. */
@Config(qualifiers = "w400dp-h2000dp")
public class CountdownScreensTest extends AppTestBase {

    /**
     * Returns today shifted by whole days, formatted as yyyy-MM-dd in the default zone; offsetDays
     * is a long, so the millisecond product cannot overflow. For example, day(-2) gives the date
     * two days before today.
     */
    private static String day(long offsetDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offsetDays * 24 * 3600 * 1000L));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the latest toast is the login prompt and that the next queued activity start is
     * OneKeyLoginActivity. getNextStartedActivity removes the intent it returns, so each expected
     * start can be checked only once.
     */
    private static void assertLoginAsked(Activity activity) {
        assertEquals("请先登录后再使用", ShadowToast.getTextOfLatestToast());
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFilterCyclesAllCountdownCountupAll() {
        // adddsr takes a callback, so this one does nothing in both methods.
        Dateutil.OnClickListenersdsradd none = new Dateutil.OnClickListenersdsradd() {
            public void onOkadd() {
            }

            public void onOkaddno() {
            }
        };
        // One entry lies two days in the past and one three days ahead, so each of the two
        // counters below reads 1.
        Dateutil.adddsr(new Daosrentity.InfoBean("开学", day(-2)), none);
        Dateutil.adddsr(new Daosrentity.InfoBean("考试", day(3)), none);
        CountdownActivity activity = Robolectric.buildActivity(CountdownActivity.class).setup().get();
        idle();
        RecyclerView rows = activity.findViewById(R.id.rl);
        assertEquals("1", text(activity, R.id.dsrnumber));
        assertEquals("1", text(activity, R.id.dsrnumbers));
        // Each row holds the filter label followed by the titles expected in list order. The
        // coming exam is listed before the past day, and the fourth row repeats the first to show
        // that the filter wraps back to the full list.
        String[][] cycle = {{"全部", "考试", "开学"}, {"倒数日", "考试"}, {"正数日", "开学"}, {"全部", "考试", "开学"}};
        for (int step = 0; step < cycle.length; step++) {
            // The first step checks the state as opened, without a tap.
            if (step > 0) click(activity, R.id.dsrqhly);
            assertEquals(cycle[step][0], text(activity, R.id.dsrqhtext));
            assertEquals(cycle[step].length - 1, rows.getAdapter().getItemCount());
            for (int i = 1; i < cycle[step].length; i++) {
                assertEquals(cycle[step][i], ((TextView) rows.getChildAt(i - 1).findViewById(R.id.titletext)).getText().toString());
            }
        }
        // The click listener sits on an ancestor of the title inside the swipe layout, so the walk
        // climbs parents until it finds it.
        View row = rows.getChildAt(0).findViewById(R.id.titletext);
        while (!row.hasOnClickListeners()) row = (View) row.getParent(); // the row inside the swipe layout
        row.performClick(); // details need a login
        assertLoginAsked(activity);
    }

    @Test
    public void theEditScreenChecksNameAndDate() {
        // Started with no extras, so the screen is in the new-entry state.
        CountbackwardseditActivity activity = Robolectric.buildActivity(CountbackwardseditActivity.class).setup().get();
        click(activity, R.id.savedsr);
        assertEquals("请编辑事件名称", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.savedsr); // a repeat tap within a second is ignored
        // A shown-toast count still at 1 proves the second tap produced no toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // Moving the clock one second past the repeat-tap window lets the next save tap through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) activity.findViewById(R.id.dsredt)).setText("生日");
        click(activity, R.id.savedsr);
        assertEquals("请选择目标日期", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.selecteddate);
        Dialog picker = latestDialog();
        ((DatePicker) picker.findViewById(R.id.datePicker)).setDate(2031, 3, 9);
        click(picker.getWindow().getDecorView(), R.id.agree);
        assertEquals("2031-03-09", text(activity, R.id.datetexts));
        click(activity, R.id.settimehous); // the reminder time needs a login
        assertLoginAsked(activity);
        // Waits out the repeat-tap window again, since the reminder tap came just before the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(activity, R.id.savedsr);
        // The list read with argument 1 must hold exactly the entry just saved, with its name and
        // picked date.
        List<Daosrentity.InfoBean> days = Dateutil.getdasrtypelist(1);
        assertEquals(1, days.size());
        assertEquals("生日", days.get(0).getName());
        assertEquals("2031-03-09", days.get(0).getDate());
    }

    /**
     * Opens details with the entry in the "date" extra and checks the header weekday. DayOfWeek
     * runs from 1 (Monday) to 7 (Sunday), so % 7 maps Sunday to index 0. For example, 2031-03-09
     * is a Sunday: 7 % 7 = 0 selects the first name.
     */
    private static CountbackwardsdetailsActivity details(String name, String date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountbackwardsdetailsActivity.class);
        intent.putExtra("date", new Daosrentity.InfoBean(name, date));
        CountbackwardsdetailsActivity activity = Robolectric.buildActivity(CountbackwardsdetailsActivity.class, intent).setup().get();
        String[] names = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        assertEquals("目标日：  " + date + "  " + names[LocalDate.parse(date).getDayOfWeek().getValue() % 7], text(activity, R.id.datemb));
        return activity;
    }

    @Test
    public void detailsCountDownToAComingDayAndUpFromAPastOne() throws Exception {
        String coming = day(10);
        // Milliseconds from now to the start of that day. This is less than ten full days, so the
        // screen shows 9 days plus hours. At 15:00 now, it is 9 days and 9 hours.
        long left = new SimpleDateFormat("yyyy-MM-dd").parse(coming).getTime() - System.currentTimeMillis();
        CountbackwardsdetailsActivity activity = details("考试", coming);
        assertEquals("考试还有", text(activity, R.id.textname));
        assertEquals("9天", text(activity, R.id.datet));
        String hms = text(activity, R.id.dateh);
        // left / 3600000 % 24 gives the hours beyond whole days, for example 9 in the case above.
        // Only the hour prefix and the seconds suffix are fixed, because the minutes and seconds
        // keep moving.
        assertTrue(hms, hms.startsWith(left / 3600000 % 24 + "时") && hms.endsWith("秒"));
        // For a day 400 days back, the screen switches to the elapsed form and shows the full day
        // count.
        activity = details("入职", day(-400));
        assertEquals("入职已经", text(activity, R.id.textname));
        assertEquals("400天", text(activity, R.id.datet));
    }
}
