/*
 * Drives MainActivity under Robolectric with no user signed in, covering four tabs. It checks how
 * the plan tab groups stored goals by day, that a recreated activity restores only the selected
 * tab, and how the goal dialog validates input. It also checks the lock tab's placeholder card and
 * schedule dialog after the one-key login, and that statistics read zero. Each test seeds local
 * storage through Dateutil and SharedUtil, then calls open, which builds the activity and selects
 * a bottom-bar tab. The controller and activity fields keep that instance so later recreate, pause
 * or destroy calls act on it. Gated buttons are checked through assertLoginAsked.
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.entity.Lockentity;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.utils.Showdiog;
import com.galrarel.pomodoro.view.main.activity.MainActivity;
import com.galrarel.pomodoro.view.main.fragment.ConcentrationFragment;
import com.galrarel.pomodoro.view.main.fragment.PlanFragment;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;
import com.ycuwq.datepicker.time.HourAndMinutePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

/** 计划, 锁定 and 统计 tabs as a new logged-out user meets them. */
@Config(qualifiers = "w400dp-h2000dp")
public class LoggedOutTabsTest extends AppTestBase {
    /**
     * Kept after open so a test can recreate, pause, resume or destroy the very activity it
     * opened.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private View open(int tab) {
        // Written before the activity is built, so the flag is already stored when setup runs.
        SharedUtil.putBoolean("first", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        click(activity, tab);
        // The decor view is returned so findViewById searches the whole window, including the
        // views of the selected tab's fragment.
        return activity.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A dialog has its own window, so views inside it must be looked up from that window's decor
     * view rather than from the activity.
     */
    private static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /**
     * Checks both signs of the login gate: the latest toast, and an intent queued for
     * OneKeyLoginActivity. getNextStartedActivity takes the intent off the queue, so each gated
     * tap must be checked only once.
     */
    private void assertLoginAsked() {
        assertEquals("请先登录后再使用", ShadowToast.getTextOfLatestToast());
        assertEquals(OneKeyLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void planGoalsAreGroupedByDayNewestFirst() {
        // Three dated goals fall on two days, and the goal on the 1st at 20:00 is added after the
        // one at 08:00 to show that order comes from the time, not from insertion.
        Dateutil.addbacklog(new Backlogentity.InfoBean(false, 2, "跑步", "2024-05-01 08:00:00", 25));
        Dateutil.addbacklog(new Backlogentity.InfoBean(false, 2, "背单词", "2024-05-03 09:30:00", 25));
        Dateutil.addbacklog(new Backlogentity.InfoBean(false, 2, "写作", "2024-05-01 20:00:00", 25));
        // Built without a date string, yet the expected rows below place it under today's date.
        Dateutil.addbacklog(new Backlogentity.InfoBean(1, "读书", 25, 1, true)); // as the focus tab saves it
        ViewGroup days = open(R.id.bottom_navigation_bar_2).findViewById(R.id.rl);
        assertEquals(View.GONE, activity.findViewById(R.id.nodately).getVisibility());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Days run newest first (today, then 05-03, then 05-01), and goals within a day also run
        // newest first: 写作 at 20:00 comes before 跑步 at 08:00.
        String[][] expected = {{today, "读书"}, {"2024-05-03", "背单词"}, {"2024-05-01", "写作", "跑步"}};
        assertEquals(3, days.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], text(days.getChildAt(i), R.id.datatext));
            ViewGroup goals = days.getChildAt(i).findViewById(R.id.rlson);
            // Each expected row holds the date followed by its goals, so the goal count is the row
            // length minus one; for 2024-05-01 that is 3 - 1 = 2.
            assertEquals(expected[i].length - 1, goals.getChildCount());
            for (int j = 1; j < expected[i].length; j++) {
                assertEquals(expected[i][j], text(goals.getChildAt(j - 1), R.id.titletext));
            }
        }
        // The first goal of the oldest day is 写作, so its status reads its due time 20:00 followed
        // by 完成.
        assertEquals("20:00完成", text(((ViewGroup) days.getChildAt(2).findViewById(R.id.rlson)).getChildAt(0), R.id.timetype));
        RecyclerView goals = days.getChildAt(0).findViewById(R.id.rlson);
        // After notifyDataSetChanged the RecyclerView does not know its children's adapter
        // positions until the next layout pass, so the tap on the next line lands in that window;
        // the test passes as long as the click does not throw.
        goals.getAdapter().notifyDataSetChanged();
        ((ViewGroup) goals.getChildAt(0).findViewById(R.id.swipe_content)).getChildAt(0).performClick(); // a tap while the list refreshes is let go
    }

    @Test
    public void aRecreatedScreenShowsTheOpenTabAlone() {
        open(R.id.bottom_navigation_bar_2);
        // recreate destroys the activity and builds a new one from saved state; the fragments come
        // back through the FragmentManager under their class-name tags.
        activity = controller.recreate().get();
        FragmentManager tabs = activity.getSupportFragmentManager();
        assertTrue(activity.findViewById(R.id.bottom_navigation_bar_2).isSelected());
        // The plan fragment must be the only one visible; the concentration fragment is restored
        // too, but hidden.
        assertTrue(tabs.findFragmentByTag(PlanFragment.class.getName()).isVisible());
        assertFalse(tabs.findFragmentByTag(ConcentrationFragment.class.getName()).isVisible());
    }

    @Test
    public void theGoalDialogRefusesAnEmptyNameAndSavesANamedGoal() {
        open(R.id.bottom_navigation_bar_2);
        click(activity, R.id.nodately); // adding needs a login
        assertLoginAsked();
        // The lambda cannot assign locals, so the callback's name and time are captured in this
        // array.
        final Object[] answer = new Object[2];
        // Opens the goal dialog directly with a null second argument, so the steps below run
        // without the login gate.
        new Showdiog().showedtbacklog(activity, null, (label, name, time) -> {
            answer[0] = name;
            answer[1] = time;
        });
        Dialog add = latestDialog();
        // With the name left empty, saving shows a toast, keeps the dialog open and stores
        // nothing.
        click(root(add), R.id.agree);
        assertEquals("请输入待办事项名称", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        assertTrue(Dateutil.getbacklog().isEmpty());
        click(root(add), R.id.tixin); // the reminder is for members: the VIP dialog instead
        assertNotSame(add, latestDialog());
        // After the VIP dialog appears in its place, the reminder stays unselected.
        assertFalse(add.findViewById(R.id.tixin).isSelected());
        // The default due time shown in the dialog is read now, to compare with what is stored
        // after saving.
        String due = text(root(add), R.id.seletypedate2);
        ((EditText) add.findViewById(R.id.dbedt)).setText("学吉他");
        click(root(add), R.id.agree);
        assertFalse(add.isShowing());
        // With the reminder left unselected, the callback receives the typed name and 0L as its
        // time.
        assertArrayEquals(new Object[]{"学吉他", 0L}, answer);
        assertEquals(due, Dateutil.getbacklog(2).get(0).getDate());
    }

    @Test
    public void lockTabShowsThePlaceholderAndAddsASchedule() throws Exception {
        // Threads alive before the test starts, so that threads started during it can be told
        // apart at the end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        open(R.id.bottom_navigation_bar_3);
        // Before login, the lock tab shows its empty view and hides the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodately).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl).getVisibility());
        click(activity, R.id.adddsr);
        assertLoginAsked();
        // the app's own one-key login seeds the placeholder card
        oneKeyLogin(null);
        // A pause and resume followed by idle lets the tab show the data the login stored.
        controller.pause().resume();
        idle();
        ViewGroup list = activity.findViewById(R.id.rl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodately).getVisibility());
        View card = list.getChildAt(0);
        assertEquals("卡片右滑可选择删除操作", text(card, R.id.titletext));
        // The placeholder card hides its check control.
        assertEquals(View.GONE, card.findViewById(R.id.check).getVisibility());

        click(card, R.id.wctext); // the placeholder opens the add choice
        click(root(latestDialog()), R.id.bt2); // 定时锁机
        Dialog edit = latestDialog();
        // Each save reports the first missing field in turn: the note, then the start time, then
        // the end time.
        click(root(edit), R.id.agree);
        assertEquals("请编辑锁机备注", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edtname)).setText("午休");
        click(root(edit), R.id.agree);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        pickTime(edit, R.id.seledate1, 13);
        click(root(edit), R.id.agree);
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        // An end hour of 12 against a start of 13 is refused: the picker stays open and the field
        // keeps its 请选择时间 text.
        Dialog picker = pickTime(edit, R.id.seledate2, 12);
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
        assertEquals("请选择时间", text(root(edit), R.id.seledate2));
        pickTime(edit, R.id.seledate2, 14);
        // Here a start of 15 against the end of 14 is refused; cancelling the picker leaves the
        // start at 13:00.
        picker = pickTime(edit, R.id.seledate1, 15);
        assertEquals("开始时间必须小于结束时间", ShadowToast.getTextOfLatestToast());
        click(root(picker), R.id.cancel);
        String start = text(root(edit), R.id.seledate1), end = text(root(edit), R.id.seledate2);
        // Only the hour and minute prefix is compared, because the field also shows seconds; the
        // assertion message prints both values.
        assertTrue(start + "~" + end, start.startsWith("13:00:") && end.startsWith("14:00:"));
        click(root(edit), R.id.agree);
        assertFalse(edit.isShowing());

        // The new schedule replaced the placeholder, so the list holds one entry, and its stored
        // name is the note prefixed with 每天 and a newline.
        assertEquals(1, Dateutil.getlocklist().size()); // it took the placeholder's place
        assertEquals("每天\n午休", Dateutil.getlocklist().get(0).getName());
        assertEquals(View.GONE, activity.findViewById(R.id.nodately).getVisibility());
        assertEquals(start + "~" + end, text(list.getChildAt(0), R.id.datetext));
        // The server receives the log asynchronously; its title is the stored name followed by the
        // end time, ~ and the start time.
        waitFor(() -> server.logs("13800138000", "锁机").stream().anyMatch(l -> l.title.equals("每天\n午休" + end + "~" + start)));
        controller.pause().stop().destroy();
        // java.util.Timer names its threads Timer-N by default, so any such thread started during
        // the test must end within two seconds of the activity's destroy.
        for (Thread timer : Thread.getAllStackTraces().keySet()) { // the schedule check ends with the screen
            if (!before.contains(timer) && timer.getName().startsWith("Timer-")) {
                timer.join(2000);
                assertFalse(timer.getName(), timer.isAlive());
            }
        }
    }

    /** opens the hour picker behind a time field of the lock dialog and confirms hour:00 */
    private static Dialog pickTime(Dialog edit, int field, int hour) {
        // Tapping the field opens the hour picker; setting hour:00 and confirming applies the time
        // or triggers the range toast. The picker is returned so callers can check that it stays
        // open after a refusal.
        click(root(edit), field);
        Dialog picker = latestDialog();
        ((HourAndMinutePicker) picker.findViewById(R.id.hourPicker)).setTime(hour, 0);
        click(root(picker), R.id.agree);
        return picker;
    }

    @Test
    public void statisticsShowZerosWhileLoggedOut() {
        // A focus goal, a dated goal, a lock and a lock count are all stored, yet every figure
        // must read 0 while no one is logged in.
        Dateutil.addbacklog(new Backlogentity.InfoBean(1, "读书", 25, 2, true));
        Dateutil.addbacklog(new Backlogentity.InfoBean(2, "跑步", 25, 1, 25, "2030-01-01 08:00:00"));
        Dateutil.addlock(new Lockentity.InfoBean("午休", "12:00:00", "13:00:00", true));
        SharedUtil.putInt("Locknumber" + SharedUtil.getString("phonenumber"), 3);
        View root = open(R.id.bottom_navigation_bar_4);
        int[] numbers = {R.id.dbnumber, R.id.dbtime, R.id.dbnumber1, R.id.dbtime1, R.id.dbtime1s, R.id.dbnumber2,
                R.id.dbtime2, R.id.dbtime2s, R.id.djsjxz, R.id.djsywc, R.id.locknumberjxz, R.id.locknumber};
        for (int id : numbers) {
            // The resource entry name serves as the assertion message, so a failure names the
            // field that was not zero.
            assertEquals(activity.getResources().getResourceEntryName(id), "0", text(root, id));
        }
    }
}
