/*
 * Tests the lock tab with a logged-in user: the whitelist dialog over the installed launcher apps,
 * lock-now and timed schedules that start FloatingButtonService, the overlay that service draws,
 * and the lock count on the statistics tab. installApp registers packages with a MAIN/LAUNCHER
 * activity, and openLockTab logs in and opens the third tab. aroundNoon moves the default zone so
 * that the lock windows, given as times of day, stay inside today. restoreZone puts the captured
 * zone back after each test. row() forces a layout so that list rows can be found by their title
 * text.
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.pomodoro.accessibility.FloatingButtonService;
import com.galrarel.pomodoro.entity.Lockentity;
import com.galrarel.pomodoro.entity.Whitelistentity;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.view.main.activity.MainActivity;
import com.galrarel.pomodoro.view.main.fragment.LockFragment;
import com.ycuwq.datepicker.time.HourAndMinutePicker;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;


/** The lock tab, its whitelist, the lock overlay, and the lock count on the statistics tab. */
public class LockServiceTest extends AppTestBase {
    /**
     * The stored whitelist and lock-count keys are suffixed with this number, so it must match the
     * number the login leaves in preferences.
     */
    private static final String PHONE = "13800138000";
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private View lock;

    /** An installed app the launcher lists (MAIN/LAUNCHER), as on a device. */
    private void installApp(String pkg, String label) throws Exception {
        // A package with a launcher entry and a fixed label, so that it appears among the
        // launchable apps under that label.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Logs in through the app's one-key login, then opens the lock tab. */
    private void openLockTab() {
        // The login runs before MainActivity is built, so the lock tab opens in the logged-in
        // state.
        oneKeyLogin(null);
        SharedUtil.putBoolean("first", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.bottom_navigation_bar_3);
        lock = activity.getSupportFragmentManager().findFragmentByTag(LockFragment.class.getName()).getView();
    }

    /**
     * Captured when the test instance is created, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    /** Lock windows are today's HH:mm:ss: run these tests in a zone where it is now about noon. */
    private static void aroundNoon() {
        // Picks an offset of 12 minus the current UTC hour, so local time falls in the noon hour.
        // For example, at UTC 03:xx the offset is +9 and local time is 12:xx. The offsets range
        // from -11 to +12, so windows a few minutes around now cannot cross midnight.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - hour)));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static View row(RecyclerView list, String name) {
        // The list is measured and laid out at a fixed 1080x1920 size, so that its child rows
        // exist before they are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Whitelist rows carry their label in nametext and schedule rows in titletext, so
            // either one is used as the title.
            TextView title = row.findViewById(R.id.nametext) != null ? row.findViewById(R.id.nametext) : row.findViewById(R.id.titletext);
            if (title.getText().toString().equals(name)) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private RecyclerView openWhitelist() {
        click(lock, R.id.whitenamea);
        // Polls until the latest dialog is both showing and holds the app list.
        waitFor(() -> latestDialog().isShowing() && latestDialog().findViewById(R.id.whitenamerl) != null);
        return latestDialog().findViewById(R.id.whitenamerl);
    }

    @Test
    public void theWhitelistListsInstalledAppsAndRemembersToggles() throws Exception {
        installApp("com.example.reader", "阅读器");
        installApp("com.example.game", "游戏");
        openLockTab();
        RecyclerView apps = openWhitelist();
        row(apps, "阅读器").findViewById(R.id.selewhite).performClick();
        row(apps, "游戏").findViewById(R.id.selewhite).performClick();
        // A third tap switches the second app off again, so only the first should be stored.
        row(apps, "游戏").findViewById(R.id.selewhite).performClick(); // and off again
        latestDialog().findViewById(R.id.agree).performClick();
        idle();
        String stored = SharedUtil.getString("Whitenameentitylist" + PHONE);
        assertTrue(stored, stored.contains("com.example.reader"));

        // Reopening rebuilds the rows from the stored list, which checks that the on/off states
        // persisted.
        apps = openWhitelist();
        assertTrue(row(apps, "阅读器").findViewById(R.id.selewhite).isSelected());
        assertFalse(row(apps, "游戏").findViewById(R.id.selewhite).isSelected());
    }

    @Test
    public void lockNowShowsTheOverlayUntilItsEndAndTheStatisticsCountIt() throws Exception {
        aroundNoon();
        installApp("com.example.reader", "阅读器");
        ShadowSettings.setCanDrawOverlays(true);
        openLockTab();
        // The whitelist entry is added directly, so the overlay grid has exactly one app to show.
        Dateutil.addwhitename(new Whitelistentity.InfoBean("com.example.reader", true));
        click(lock, R.id.adddsr);
        latestDialog().findViewById(R.id.bt1).performClick(); // 立即锁机
        idle();
        Dialog settime = latestDialog();
        String start = ((TextView) settime.findViewById(R.id.starttime)).getText().toString();
        // The hour and minute picker opens at 5 minutes, so saving without changing it gives a
        // 5-minute lock.
        settime.findViewById(R.id.savetime).performClick(); // the wheel starts at 5 minutes
        idle();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(FloatingButtonService.class.getName(), started.getComponent().getClassName());
        assertEquals(start, started.getStringExtra("starttime"));
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
        // The end is the start plus 5 minutes. For example, a start of 12:03:10 gives an end of
        // 12:08:10.
        assertEquals(hms.format(hms.parse(start).getTime() + 5 * 60000L), started.getStringExtra("endtime"));

        ServiceController<FloatingButtonService> service = Robolectric.buildService(FloatingButtonService.class, started).create();
        service.startCommand(0, 1);
        // A second start command while locked must not add a second overlay or count a second
        // lock.
        service.startCommand(0, 2); // started again while locked: still one overlay, one lock
        ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Application.WINDOW_SERVICE));
        assertEquals(1, overlays(windows).size());
        View overlay = overlays(windows).get(0);
        // With about 5 minutes left, the remaining time starts with 00:0.
        assertTrue(((TextView) overlay.findViewById(R.id.locktime)).getText().toString().startsWith("00:0"));
        GridView white = overlay.findViewById(R.id.whitegrid);
        assertEquals(1, white.getAdapter().getCount());
        // Tapping the single whitelisted app launches that package from the overlay.
        white.performItemClick(white.getAdapter().getView(0, null, white), 0, 0);
        assertEquals("com.example.reader", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(1, SharedUtil.getInt("Locknumber" + PHONE));

        // After 4 minutes, the overlay is still present.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(1, overlays(windows).size());
        // Five minutes plus a 2-second margin passes the end time, so the overlay is removed and
        // the service stops itself.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(2));
        assertTrue(overlays(windows).isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        click(activity, R.id.bottom_navigation_bar_4);
        // The statistics tab reads the same lock count, which is 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.locknumber)).getText().toString());
    }

    @Test
    public void switchingAScheduleOnInsideItsWindowStartsTheOverlay() throws Exception {
        aroundNoon();
        ShadowSettings.setCanDrawOverlays(true);
        openLockTab();
        click(lock, R.id.adddsr);
        latestDialog().findViewById(R.id.bt2).performClick(); // 定时锁机
        idle();
        Dialog edit = latestDialog();
        // Saving without a note is refused with a toast.
        edit.findViewById(R.id.agree).performClick();
        assertEquals("请编辑锁机备注", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edtname)).setText("午休");
        Calendar now = Calendar.getInstance();
        pickTime(edit, R.id.seledate1, now, -2);
        // An end 5 minutes before now falls before the start 2 minutes before now, so the end is
        // refused.
        pickTime(edit, R.id.seledate2, now, -5); // an end before the start is refused
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        // The refused picker is still open and is dismissed before the end is picked again.
        latestDialog().dismiss();
        // An end 30 minutes after now puts the current time inside the window.
        pickTime(edit, R.id.seledate2, now, 30);
        String start = ((TextView) edit.findViewById(R.id.seledate1)).getText().toString();
        String end = ((TextView) edit.findViewById(R.id.seledate2)).getText().toString();
        edit.findViewById(R.id.agree).performClick();
        idle();
        // the new schedule replaces the placeholder card and starts switched off
        List<Lockentity.InfoBean> locks = Dateutil.getlocklist();
        assertEquals(1, locks.size());
        assertFalse(locks.get(0).isIsopen());
        assertNull(shadowOf(activity).getNextStartedService());

        RecyclerView list = lock.findViewById(R.id.rl);
        // The schedule row's title joins the repeat label and the note on two lines.
        row(list, "每天\n午休").findViewById(R.id.check).performClick();
        idle();
        assertTrue(Dateutil.getlocklist().get(0).isIsopen());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(FloatingButtonService.class.getName(), started.getComponent().getClassName());
        assertEquals(start, started.getStringExtra("starttime"));
        assertEquals(end, started.getStringExtra("endtime"));
        // the tab's timer (every 500 ms) starts it too while the window is open
        waitFor(() -> shadowOf(activity).peekNextStartedService() != null);
        // 1100 ms covers at least two 500 ms timer periods, so any timer that would start the
        // service has run.
        Thread.sleep(1100); // every tab's timer has had its turn

        // switching it off starts nothing more
        while (shadowOf(activity).getNextStartedService() != null) ;
        row(list, "每天\n午休").findViewById(R.id.check).performClick();
        idle();
        assertFalse(Dateutil.getlocklist().get(0).isIsopen());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    /** The lock overlay windows among all windows shown. */
    private static List<View> overlays(ShadowWindowManagerImpl windows) {
        List<View> list = new ArrayList<>();
        for (View view : windows.getViews()) {
            if (view.findViewById(R.id.locktime) != null) list.add(view);
        }
        return list;
    }

    /** Opens the time picker of one end of the schedule, turns it to now + minutes, confirms. */
    private static void pickTime(Dialog edit, int field, Calendar now, int minutes) {
        edit.findViewById(field).performClick();
        idle();
        // A clone is used so that the shared now stays fixed across calls with different offsets.
        Calendar at = (Calendar) now.clone();
        at.add(Calendar.MINUTE, minutes);
        Dialog picker = latestDialog();
        ((HourAndMinutePicker) picker.findViewById(R.id.hourPicker)).setTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        picker.findViewById(R.id.agree).performClick();
        idle();
    }

    @Test
    public void withoutTheOverlayPermissionTheSettingsPageOpensInsteadOfALock() {
        ShadowSettings.setCanDrawOverlays(false);
        openLockTab();
        click(lock, R.id.mustpermission);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // Without the overlay permission, the tap opens the overlay settings page for this app's
        // package.
        assertEquals("package:com.galrarel.pomodoro", settings.getDataString());

        click(lock, R.id.adddsr);
        latestDialog().findViewById(R.id.bt1).performClick();
        idle();
        latestDialog().findViewById(R.id.savetime).performClick();
        idle();
        // Saving a lock-now without the permission shows a toast, sends the user to settings
        // again, and starts no lock service.
        assertEquals("请开启必要权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        click(lock, R.id.mustpermission);
        // Once the permission is granted, the same button reports that everything is enabled.
        assertEquals("已全部开启", ShadowToast.getTextOfLatestToast());
    }
}
