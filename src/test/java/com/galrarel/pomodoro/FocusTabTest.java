/*
 * Drives the focus tab of MainActivity for a logged-out user: the task-name dialog, the 25-minute
 * countdown, pause and early end, the 5-minute rest, the stored records and goals, and the monthly
 * counter. The controller is kept so that pause().resume() can re-run onResume, which refreshes
 * the counter text that counterAfterResume checks. startTask opens the name dialog, fills it and
 * confirms. Each timer step is a jump of the main looper clock through minutes().
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.entity.Concentrationinfoentity;
import com.galrarel.pomodoro.entity.Daosrentity;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.MusicnewServer;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.view.main.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** 专注 tab of a logged-out user: task dialog, countdown, pause and rest dialogs, records, counters. */
public class FocusTabTest extends AppTestBase {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void open() {
        SharedUtil.putBoolean("first", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void minutes(long m) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(m));
    }

    private static void tap(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    /**
     * Returns the name dialog so that callers can check it has closed.
     */
    private Dialog startTask(String name) {
        click(activity, R.id.startzz);
        Dialog edit = latestDialog();
        ((EditText) edit.findViewById(R.id.zzedittext)).setText(name);
        tap(edit, R.id.bt);
        return edit;
    }

    /**
     * The counter line is the current month followed by the number of finished rounds. Sessions
     * that are stopped rather than completed do not count.
     */
    private void counterAfterResume(int n) {
        controller.pause().resume();
        assertEquals(new SimpleDateFormat("MM月").format(new Date()) + "\n番茄钟累计敲响" + n + "次", text(R.id.titeltext));
    }

    @Test
    public void aNamedTaskCountsDownPausesEndsEarlyAndIsRecorded() {
        // An empty name is refused with a toast, and the dialog stays open.
        click(activity, R.id.startzz);
        tap(latestDialog(), R.id.bt);
        assertEquals("请编辑", ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());
        Dialog edit = startTask("读书");
        assertFalse(edit.isShowing());
        assertEquals("25:00", text(R.id.zztime));
        assertEquals("读书", text(R.id.eittextname));
        minutes(10);
        // After 10 of 25 minutes, the countdown shows 15:00.
        assertEquals("15:00", text(R.id.zztime));
        click(activity, R.id.startzz); // pause
        minutes(1);
        // While paused, a minute passes with no change to the display.
        assertEquals("15:00", text(R.id.zztime));
        tap(latestDialog(), R.id.bt2); // 继续专注
        minutes(5);
        // Resuming for 5 minutes takes 15:00 down to 10:00.
        assertEquals("10:00", text(R.id.zztime));

        click(activity, R.id.startzz);
        tap(latestDialog(), R.id.bt1); // 提前结束 -> the rest dialog
        // One second lets the rest countdown start, so it shows 05:00 or has already ticked to
        // 04:59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog rest = latestDialog();
        assertTrue(rest.isShowing());
        assertEquals("休息中", text(R.id.startzz));
        assertTrue(text(R.id.zztime), text(R.id.zztime).matches("05:00|04:59"));
        tap(rest, R.id.bt1); // 完成任务
        assertEquals("1", ((TextView) latestDialog().findViewById(R.id.numbertext)).getText().toString());
        // Six minutes is past the 5-minute rest, yet the display is back at the 25:00 idle state,
        // so the rest countdown was cancelled.
        minutes(6); // the rest countdown was cancelled
        assertEquals("25:00", text(R.id.zztime));
        assertEquals("立即开始", text(R.id.startzz));

        List<Concentrationinfoentity.InfoBean> records = Dateutil.getlistzhuanzhualldb();
        assertEquals(1, records.size());
        assertEquals("读书", records.get(0).getName());
        assertEquals(25, records.get(0).getTimeint());
        // getlistmin sums the minutes recorded under today's key, which is 25 here.
        assertEquals(25, Dateutil.getlistmin(records, new SimpleDateFormat("yyyy年MM月dd").format(new Date()))); // today's in the sheet and chart
        // The task is stored as a goal, marked complete with one tomato and 25 minutes.
        Backlogentity.InfoBean goal = Dateutil.getbacklog(1).get(0);
        assertTrue(goal.isComplete());
        assertEquals(1, goal.getFaqienum());
        assertEquals(1, goal.getCompletenub());
        assertEquals(25, goal.getCompletetime());
        counterAfterResume(1);
    }

    @Test
    public void nextRoundStartsAfterTheRestWithASoundAndTheRoundsAddUp() {
        startTask("写作");
        minutes(25);
        Dialog rest = latestDialog();
        assertEquals(MusicnewServer.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Tapping the button during a rest must not open the pause dialog, so the rest dialog is
        // still the latest.
        click(activity, R.id.startzz); // a rest cannot be paused
        assertSame(rest, latestDialog());
        tap(rest, R.id.close); // next round after the rest
        minutes(5);
        assertEquals("25:00", text(R.id.zztime));
        assertEquals("提前结束", text(R.id.startzz));
        // The end of the rest starts a sound service.
        assertNotNull(shadowOf(activity).getNextStartedService());
        minutes(25);
        // The second period's end opens a new dialog, not the earlier rest one.
        assertNotSame(rest, latestDialog());
        tap(latestDialog(), R.id.bt1);
        assertEquals("2", ((TextView) latestDialog().findViewById(R.id.numbertext)).getText().toString());
        // Two rounds give a task time of 2 × 25 = 50 minutes.
        assertEquals(50, Dateutil.getbacklog(1).get(0).getTasktime());
        counterAfterResume(2);
        startTask("复习"); // a later one-round task starts its count again
        minutes(25);
        tap(latestDialog(), R.id.bt1);
        assertEquals("1", ((TextView) latestDialog().findViewById(R.id.numbertext)).getText().toString());
        // A fresh one-round task starts its round count again at 25 minutes, not 75.
        assertEquals(25, Dateutil.getbacklog(1).get(0).getTasktime());
    }

    @Test
    public void stoppingRecordsAnUnfinishedSessionThatTheCounterSkips() {
        startTask("跑步");
        minutes(25);
        tap(latestDialog(), R.id.bt2); // 停止专注
        // Six minutes covers a full rest, and the idle 25:00 shows that no rest followed the stop.
        minutes(6);
        assertEquals("25:00", text(R.id.zztime));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.eittextname).getVisibility());
        // Stopping writes no focus record and leaves the goal incomplete, so the counter stays at
        // 0.
        assertTrue(Dateutil.getlistzhuanzhualldb().isEmpty());
        assertFalse(Dateutil.getbacklog(1).get(0).isComplete());
        counterAfterResume(0);
    }

    @Test
    public void aRunningCountdownEndsWithTheScreen() {
        startTask("阅读");
        // After the screen is destroyed, 26 minutes passes both the period end and part of a rest
        // with no sound started.
        controller.pause().stop().destroy();
        minutes(26); // no period end reaches the closed screen
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void theFirstStoredCountdownDayIsShownOnTop() {
        // With no stored entries, only the default label shows.
        assertEquals("倒数日", text(R.id.dartext));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis(), dayMs = 24 * 3600 * 1000L;
        Dateutil.OnClickListenersdsradd none = new Dateutil.OnClickListenersdsradd() {
            public void onOkadd() {
            }

            public void onOkaddno() {
            }
        };
        // A day two days back shows on the top card as elapsed 2 days, and the default label is
        // hidden.
        Dateutil.adddsr(new Daosrentity.InfoBean("开学", day.format(new Date(now - 2 * dayMs))), none);
        controller.pause().resume();
        assertEquals(View.GONE, activity.findViewById(R.id.dartext).getVisibility());
        assertEquals("开学\n已经2天", text(R.id.dartext1));
        // After this entry is added, the top card shows it. Its date at midnight is less than
        // three full days away, so it reads 2 days left.
        Dateutil.adddsr(new Daosrentity.InfoBean("考试", day.format(new Date(now + 3 * dayMs))), none);
        controller.pause().resume();
        assertEquals("考试\n还有2天", text(R.id.dartext1));
    }
}
