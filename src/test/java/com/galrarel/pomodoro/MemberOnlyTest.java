/*
 * Checks that every member-only action on the lock, plan and countdown screens offers membership
 * to a non-member instead of acting. It then checks that a member can edit and delete locks,
 * delete goals and countdown days, and get calendar reminders. CalendarStandIn is registered at
 * the calendar authority so the app's inserts land in its rows list. answer plays back the system
 * permission result through the activity's result path. Login, membership and tap helpers come
 * from MembershipTest. The @After method clears the paid flag so a paid state cannot carry into
 * the next test.
 */
package com.galrarel.pomodoro;

import static com.galrarel.pomodoro.MembershipTest.PHONE;
import static com.galrarel.pomodoro.MembershipTest.becomeMember;
import static com.galrarel.pomodoro.MembershipTest.openMain;
import static com.galrarel.pomodoro.MembershipTest.started;
import static com.galrarel.pomodoro.MembershipTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.entity.Daosrentity;
import com.galrarel.pomodoro.entity.Lockentity;
import com.galrarel.pomodoro.stub.BillingStandIn;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.view.main.activity.MainActivity;
import com.galrarel.pomodoro.view.main.fragment.LockFragment;
import com.galrarel.pomodoro.view.main.fragment.PlanFragment;
import com.galrarel.pomodoro.view.sonview.countbackwards.CountbackwardseditActivity;
import com.galrarel.pomodoro.view.sonview.countbackwards.CountdownActivity;
import com.galrarel.pomodoro.view.sonview.my.MemberActivity;
import com.ycuwq.datepicker.date.DatePicker;
import com.ycuwq.datepicker.time.HourAndMinutePicker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The member-only gates for a non-member, and what a member does past them (deletes, calendar reminders). */
@Config(qualifiers = "w400dp-h2000dp")
public class MemberOnlyTest extends AppTestBase {
    /**
     * Listed in the order the app requests them, since answer compares the exact order.
     */
    private static final String[] CALENDAR = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};

    @After
    public void unpaid() {
        // Runs after every test, so a paid state set during one test does not carry into the next.
        BillingStandIn.setPaidForTests(false);
    }

    /** The system calendar for the test: keeps inserted rows (id = position + 1), answers the account lookup. */
    public static class CalendarStandIn extends ContentProvider {
        /**
         * Rows are kept in insert order; a row's id is its position plus one, matching the id
         * insert appends to the returned Uri.
         */
        final List<ContentValues> rows = new ArrayList<>();

        /**
         * Each row carries its table as the last path segment of the insert Uri, such as events or
         * reminders, which this method filters on.
         */
        List<ContentValues> inserted(String table) {
            List<ContentValues> list = new ArrayList<>();
            for (ContentValues row : rows) if (table.equals(row.getAsString("table"))) list.add(row);
            return list;
        }

        long idOf(ContentValues row) {
            return rows.indexOf(row) + 1;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The caller's values are copied before the table tag is added. Query parameters are
            // dropped from the Uri before the id is appended, so the third row inserted into
            // events comes back as .../events/3.
            ContentValues row = new ContentValues(values);
            row.put("table", uri.getLastPathSegment());
            rows.add(row);
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Calendars._ID});
            for (ContentValues row : inserted("calendars")) {
                if (args[0].equals(row.getAsString(Calendars.ACCOUNT_NAME))) cursor.addRow(new Object[]{idOf(row)});
            }
            return cursor;
        }

        /**
         * The remaining operations do nothing: delete and update report zero rows.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static View tab(MainActivity main, int button, Class<? extends Fragment> type) {
        // Clicks the bottom-bar button, then finds the fragment by the class-name tag it was added
        // under.
        click(main, button);
        return main.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    private static View row(View list, int i) {
        return ((ViewGroup) list).getChildAt(i);
    }

    /** taps the delete item of a row's swipe menu, as after swiping the row open */
    private static void swipeDelete(View row) {
        ((ViewGroup) row.findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        // Lets the work started by the click finish on the main looper before the caller asserts.
        idle();
    }

    /** the member-only dialog (Showdiog.showgotovip) is up; closes it */
    private static void assertVipOffered() {
        // The VIP dialog is recognised by its 开通会员 button text; the close tap dismisses it so the
        // next gate can show its own.
        Dialog vip = latestDialog();
        assertTrue(vip.isShowing());
        assertEquals("开通会员", ((TextView) vip.findViewById(R.id.agree)).getText().toString());
        tap(vip, R.id.close);
    }

    /** a countdown day being added: name and date (y, m, d) filled in, not saved */
    private static CountbackwardseditActivity countdown(String name, int y, int m, int d) {
        // Built without an intent, so the screen adds a new day; the date is chosen through the
        // date picker dialog and confirmed, but nothing is saved yet.
        CountbackwardseditActivity edit = Robolectric.buildActivity(CountbackwardseditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.dsredt)).setText(name);
        click(edit, R.id.selecteddate);
        ((DatePicker) latestDialog().findViewById(R.id.datePicker)).setDate(y, m, d);
        tap(latestDialog(), R.id.agree);
        return edit;
    }

    private static void addCountdown(String name) {
        CountbackwardseditActivity edit = countdown(name, 2030, 1, 1);
        // The wait ends only when the screen finishes, which happens once the save goes through.
        click(edit, R.id.savedsr);
        waitFor(edit::isFinishing);
    }

    /** a goal saved from the plan tab's add button, with or without the reminder */
    private static void addGoal(View plan, String name, boolean reminder) {
        click(plan, R.id.adddsr);
        Dialog add = latestDialog();
        ((EditText) add.findViewById(R.id.dbedt)).setText(name);
        if (reminder) tap(add, R.id.tixin);
        // For a member the reminder tap selects the option, and for everyone else it must stay
        // unselected; the assertion covers both cases.
        assertEquals(reminder, add.findViewById(R.id.tixin).isSelected());
        tap(add, R.id.agree);
    }

    /** the user answers the system's permission request; the framework hands the answer back */
    private static void answer(AppCompatActivity activity, boolean granted) {
        // The permission request arrives as an activity started for a result, with the requested
        // names in the REQUEST_PERMISSIONS_NAMES extra.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Arrays.asList(CALENDAR), Arrays.asList(names));
        // Granting through the shadow application makes later permission checks pass; the result
        // then delivers the same outcome for both permissions, and idle runs the app's callback.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALENDAR);
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
        idle();
    }

    @Test
    public void everyMemberOnlyActionOffersMembershipToANonMember() {
        oneKeyLogin(null); // seeds the lock placeholder card
        // With the placeholder from the login, these four bring the total to five schedules.
        for (int i = 1; i <= 4; i++) Dateutil.addlock(new Lockentity.InfoBean("锁" + i, "0" + i + ":00:00", "0" + i + ":30:00", false));
        MainActivity main = openMain();
        View lock = tab(main, R.id.bottom_navigation_bar_3, LockFragment.class);
        click(lock, R.id.adddsr); // five schedules: the free limit
        assertVipOffered();
        ((ViewGroup) row(lock.findViewById(R.id.rl), 0).findViewById(R.id.swipe_content)).getChildAt(0).performClick(); // edit
        idle();
        assertVipOffered();
        swipeDelete(row(lock.findViewById(R.id.rl), 0));
        assertVipOffered();
        // The refused delete left all five schedules.
        assertEquals(5, Dateutil.getlocklist().size());

        View plan = tab(main, R.id.bottom_navigation_bar_2, PlanFragment.class);
        click(plan, R.id.adddsr);
        Dialog add = latestDialog();
        tap(add, R.id.tixin); // the reminder
        assertVipOffered();
        assertFalse(add.findViewById(R.id.tixin).isSelected());
        // These two plus 写作 make three goals.
        Dateutil.addbacklog(new Backlogentity.InfoBean(false, 2, "跑步", "2030-01-01 08:00:00", 25));
        Dateutil.addbacklog(new Backlogentity.InfoBean(false, 2, "读书", "2030-01-01 09:00:00", 25));
        ((EditText) add.findViewById(R.id.dbedt)).setText("写作");
        tap(add, R.id.agree);
        click(plan, R.id.adddsr); // three goals: the free limit
        assertVipOffered();
        View days = plan.findViewById(R.id.rl);
        swipeDelete(row(row(days, 0).findViewById(R.id.rlson), 0));
        assertVipOffered();
        // The refused delete left all three goals.
        assertEquals(3, Dateutil.getbacklog().size());
        tap(latestDialog(), R.id.agree); // 开通会员 opens the membership screen
        assertEquals(MemberActivity.class.getName(), started());

        addCountdown("春节");
        addCountdown("元旦");
        addCountdown("生日");
        // A fourth day is filled in but not saved, so its reminder and save can be tried as a
        // non-member.
        CountbackwardseditActivity fourth = countdown("国庆", 2030, 10, 1);
        click(fourth, R.id.settimehous); // the reminder
        assertVipOffered();
        click(fourth, R.id.savedsr); // the server keeps three for a non-member
        // The server's refusal arrives asynchronously as the VIP dialog, and the edit screen stays
        // open.
        waitFor(() -> latestDialog().isShowing());
        assertVipOffered();
        assertFalse(fourth.isFinishing());
        ActivityController<CountdownActivity> list = Robolectric.buildActivity(CountdownActivity.class).setup();
        View countdowns = list.get().findViewById(R.id.rl);
        // The list loads its three days from the server asynchronously.
        waitFor(() -> ((ViewGroup) countdowns).getChildCount() == 3);
        swipeDelete(row(countdowns, 0));
        assertVipOffered();
        // The server still holds three days after the refused delete.
        assertEquals(3, server.logs(PHONE, "倒数日").size());
        list.pause().stop().destroy();
    }

    @Test
    public void aMemberEditsAndDeletesALockAndDeletesAGoalAndACountdownDay() {
        // The member starts with one lock, one goal, a future day and a past day, the last saved
        // with the same wait for the screen to finish.
        becomeMember();
        Dateutil.addlock(new Lockentity.InfoBean("午休", "12:00:00", "14:00:00", false));
        Dateutil.addbacklog(new Backlogentity.InfoBean(false, 2, "跑步", "2030-01-01 08:00:00", 25));
        addCountdown("春节");
        CountbackwardseditActivity past = countdown("开学", 2020, 9, 1);
        click(past, R.id.savedsr);
        waitFor(past::isFinishing);
        MainActivity main = openMain();

        View lock = tab(main, R.id.bottom_navigation_bar_3, LockFragment.class);
        ((ViewGroup) row(lock.findViewById(R.id.rl), 0).findViewById(R.id.swipe_content)).getChildAt(0).performClick(); // edit
        idle();
        ((EditText) latestDialog().findViewById(R.id.edtname)).setText("午睡");
        tap(latestDialog(), R.id.agree);
        // The renamed schedule shows the new note, while its start time stays 12:00:00.
        assertEquals("每天\n午睡", ((TextView) row(lock.findViewById(R.id.rl), 0).findViewById(R.id.titletext)).getText().toString());
        assertEquals("12:00:00", Dateutil.getlocklist().get(0).getDates());
        swipeDelete(row(lock.findViewById(R.id.rl), 0));
        assertEquals(1, Dateutil.getlocklist().size());
        assertEquals("卡片右滑可选择删除操作", Dateutil.getlocklist().get(0).getName()); // the placeholder stays
        assertEquals(1, ((ViewGroup) lock.findViewById(R.id.rl)).getChildCount());

        View plan = tab(main, R.id.bottom_navigation_bar_2, PlanFragment.class);
        swipeDelete(row(row(plan.findViewById(R.id.rl), 0).findViewById(R.id.rlson), 0));
        assertTrue(Dateutil.getbacklog().isEmpty());
        // Once the last goal is deleted, the plan tab shows its empty view.
        assertEquals(View.VISIBLE, plan.findViewById(R.id.nodately).getVisibility());

        ActivityController<CountdownActivity> list = Robolectric.buildActivity(CountdownActivity.class).setup();
        ViewGroup days = list.get().findViewById(R.id.rl);
        // Both days load, with the past day 开学 first.
        waitFor(() -> days.getChildCount() == 2);
        assertEquals("开学", ((TextView) days.getChildAt(0).findViewById(R.id.titletext)).getText().toString());
        click(list.get(), R.id.dsrqhly); // 倒数日: the coming day alone, once reloaded
        waitFor(() -> days.getChildCount() == 1);
        assertEquals("春节", ((TextView) days.getChildAt(0).findViewById(R.id.titletext)).getText().toString());
        swipeDelete(days.getChildAt(0));
        // The delete reaches the server, which keeps only 开学.
        waitFor(() -> server.logs(PHONE, "倒数日").size() == 1);
        assertEquals("开学", server.logs(PHONE, "倒数日").get(0).title);
        waitFor(() -> list.get().findViewById(R.id.tv_no_daterl).getVisibility() == View.VISIBLE); // after the reload
        list.pause().stop().destroy();
    }

    @Test
    public void aMemberReminderAddsACalendarEventOnceCalendarAccessIsGranted() {
        // Registered under CalendarContract.AUTHORITY so the app's calendar inserts and queries
        // reach this provider.
        CalendarStandIn calendar = Robolectric.setupContentProvider(CalendarStandIn.class, CalendarContract.AUTHORITY);
        becomeMember();
        View plan = tab(openMain(), R.id.bottom_navigation_bar_2, PlanFragment.class);
        MainActivity main = (MainActivity) plan.getContext();

        addGoal(plan, "晨跑", true);
        // Agreeing to the app's own explanation dialog is what triggers the system request.
        tap(latestDialog(), R.id.agree); // the app's reason, then the system request
        answer(main, false);
        // A refusal brings up an alert titled 权限拒绝 and writes nothing to the calendar.
        assertEquals("权限拒绝", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(calendar.rows.isEmpty());

        addGoal(plan, "晚读", true);
        // The goal's due time is read now to compare with the event's start.
        String due = Dateutil.getbacklog().get(0).getDate();
        tap(latestDialog(), R.id.agree);
        answer(main, true);
        ContentValues event = calendar.inserted("events").get(0);
        assertEquals("目标任务", event.getAsString(Events.TITLE));
        assertEquals("晚读", event.getAsString(Events.DESCRIPTION));
        // DTSTART is stored in milliseconds; formatting it back must give the goal's date string
        // exactly.
        assertEquals(due, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(event.getAsLong(Events.DTSTART)));
        // No calendar existed yet, so the app inserted one and linked the event to that row's id.
        assertEquals(calendar.idOf(calendar.inserted("calendars").get(0)), (long) event.getAsLong(Events.CALENDAR_ID));
        ContentValues reminder = calendar.inserted("reminders").get(0);
        assertEquals(calendar.idOf(event), (long) reminder.getAsLong(Reminders.EVENT_ID));
        // The reminder is tied to the new event and fires 5 minutes before it.
        assertEquals(5, (int) reminder.getAsInteger(Reminders.MINUTES));

        addGoal(plan, "午睡", false); // no reminder: no event
        // A goal saved without the reminder adds no event, so the count stays at one.
        assertEquals(1, calendar.inserted("events").size());

        // Calendar access is withdrawn so the countdown save has to ask for it again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CALENDAR);
        CountbackwardseditActivity edit = countdown("国庆", 2030, 10, 1);
        click(edit, R.id.settimehous);
        ((HourAndMinutePicker) latestDialog().findViewById(R.id.hourPicker)).setTime(9, 30);
        tap(latestDialog(), R.id.agree);
        assertTrue(((TextView) edit.findViewById(R.id.houstext)).getText().toString().startsWith("09:30:"));
        click(edit, R.id.savedsr);
        // Another refusal shows a toast asking the user to enable calendar access in settings, and
        // no event is added.
        answer(edit, false);
        assertEquals("请前往设置界面打开日历权限", ShadowToast.getTextOfLatestToast());
        assertEquals(1, calendar.inserted("events").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard
        click(edit, R.id.savedsr);
        answer(edit, true);
        waitFor(edit::isFinishing);
        assertEquals(1, calendar.inserted("calendars").size()); // the account is found, not made again
        event = calendar.inserted("events").get(1);
        assertEquals("国庆", event.getAsString(Events.TITLE));
        assertEquals("2030-10-01 09:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(event.getAsLong(Events.DTSTART)));
        assertEquals(calendar.idOf(event), (long) calendar.inserted("reminders").get(1).getAsLong(Reminders.EVENT_ID));
        // The server stores the day at midnight; the 09:30 reminder time goes only into the
        // calendar event.
        assertEquals("2030-10-01 00:00:00", server.logs(PHONE, "倒数日").get(0).timeFinish);

        // editing the day with only a new reminder time keeps the event on that day
        Intent editing = new Intent(RuntimeEnvironment.getApplication(), CountbackwardseditActivity.class)
                .putExtra("date", new Daosrentity.InfoBean(server.logs(PHONE, "倒数日").get(0).id, "国庆", "2030-10-01"));
        // The edit screen is opened on the existing day by its server id. Changing only the
        // reminder to 08:00 must add a third event at 08:00 on that same date.
        edit = Robolectric.buildActivity(CountbackwardseditActivity.class, editing).setup().get();
        click(edit, R.id.settimehous);
        ((HourAndMinutePicker) latestDialog().findViewById(R.id.hourPicker)).setTime(8, 0);
        tap(latestDialog(), R.id.agree);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(edit, R.id.savedsr);
        waitFor(edit::isFinishing);
        event = calendar.inserted("events").get(2);
        assertEquals("2030-10-01 08:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(event.getAsLong(Events.DTSTART)));
    }
}
