/*
 * Robolectric tests that drive the app's screens against the server replacement held in the base
 * class's server field, then read back what it stored through server.logs(phone, type). Most tests
 * start with logIn, and the phone number it returns is the key for those lookups. The app's
 * requests are answered asynchronously, so each action that sends one is followed by drain or by a
 * waitFor on the server's state. The helpers startMain, fragment and saveCountdown open the main
 * screen, fetch a tab's fragment by its class-name tag, and fill in the countdown editor that
 * three tests share.
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galrarel.pomodoro.server.ServerReplacement;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.Getmtdate;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.view.main.activity.MainActivity;
import com.galrarel.pomodoro.view.main.activity.SplashActivity;
import com.galrarel.pomodoro.view.main.fragment.ConcentrationFragment;
import com.galrarel.pomodoro.view.main.fragment.PlanFragment;
import com.galrarel.pomodoro.view.sonview.countbackwards.CountbackwardsdetailsActivity;
import com.galrarel.pomodoro.view.sonview.countbackwards.CountbackwardseditActivity;
import com.galrarel.pomodoro.view.sonview.countbackwards.CountdownActivity;
import com.galrarel.pomodoro.view.sonview.my.MemberActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

public class SyncTest extends AppTestBase {

    /** Logs in once through the app's own one-key login; returns the phone number. */
    private static String logIn() {
        oneKeyLogin(null);
        // server.logs matches this string against each PlanLog's phone, so every later server
        // lookup in a test uses the value returned here.
        return SharedUtil.getString("phonenumber");
    }

    /** Waits until every request sent so far has been answered (Getmtdate sends them one by one). */
    private static void drain() {
        // A one-element array, because the anonymous listener may only capture effectively final
        // locals yet must still flip the flag.
        boolean[] done = new boolean[1];
        // getIp is answered even without a userToken, so this probe works before logIn and on a
        // server that has not yet seen this user.
        Getmtdate.getmktdate("/Newtool/Wtypro/getIp", "{}", new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The flag is also set on error, so drain still returns after server.stop(), as
                // theAppKeepsRunningWhenTheServerIsDown needs; otherwise waitFor would never see
                // true.
                done[0] = true;
            }

            @Override
            public void onNext(String s) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    private static MainActivity startMain() {
        // The preference is written before the activity is built, so MainActivity already reads it
        // during setup().
        SharedUtil.putBoolean("first", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static <T> T fragment(MainActivity main, Class<T> type) {
        // Finds only fragments added under their class name as tag; when none has that tag,
        // findFragmentByTag gives null and type.cast(null) passes it through.
        return type.cast(main.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Fills in and saves the countdown editor the intent opens (a name and the date picker's day). */
    private static CountbackwardseditActivity saveCountdown(Intent intent, String name) {
        // intent may be null, as in the membership-limit test, which opens the editor with no
        // extras.
        CountbackwardseditActivity edit = Robolectric.buildActivity(CountbackwardseditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.dsredt)).setText(name);
        // Opening the date dialog and pressing agree takes whatever day the picker already shows,
        // so no date needs typing.
        click(edit, R.id.selecteddate);
        latestDialog().findViewById(R.id.agree).performClick();
        // Saving sends addPlanlog; callers wait on isFinishing when the save should succeed, or on
        // drain when the server should refuse it.
        click(edit, R.id.savedsr);
        return edit;
    }

    @Test
    public void aFinishedFocusReachesTheServerAndTheRecordSheetListsAndDeletesIt() {
        String phone = logIn();
        MainActivity main = startMain();
        click(fragment(main, ConcentrationFragment.class).getView(), R.id.startzz);
        ((EditText) latestDialog().findViewById(R.id.zzedittext)).setText("读书");
        latestDialog().findViewById(R.id.bt).performClick();
        // Advances the main looper's clock 25 minutes so the focus timer runs out without real
        // waiting; the 25 is the shichang asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25));
        latestDialog().findViewById(R.id.bt1).performClick(); // 完成
        // Waits for the addPlanlog sent on finishing before the server's records are read.
        drain();
        // logs() lists newest first, so index size-1 is this user's oldest focus record and index
        // 0 the newest.
        List<ServerReplacement.PlanLog> logs = server.logs(phone, "番茄时钟");
        assertFalse(logs.isEmpty());
        assertEquals("读书", logs.get(logs.size() - 1).title);
        assertEquals(25, logs.get(logs.size() - 1).shichang);
        // logs() hands back the server's own PlanLog objects, so changing ctime here changes what
        // getUserPlanlog reports to the app.
        ServerReplacement.PlanLog earlier = logs.get(0); // moved to yesterday, so it is not a row of today's sheet
        // Uses the server's own ctime pattern, 24 hours before now, so the record falls on
        // yesterday's page of the sheet.
        earlier.ctime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 24 * 3600 * 1000L));

        click(main, R.id.bottom_navigation_bar_2);
        click(fragment(main, PlanFragment.class).getView(), R.id.lookzzlist);
        waitFor(() -> latestDialog().findViewById(R.id.rv) != null);
        Dialog sheet = latestDialog();
        // Today's count is every focus record except the one moved to yesterday; its minutes are
        // subtracted from the sum for the same reason.
        int n = logs.size() - 1;
        int minutes = logs.stream().mapToInt(log -> log.shichang).sum() - earlier.shichang;
        assertEquals("专注次数：" + n + "次", text(sheet, R.id.timenumber));
        assertEquals("专注时间：" + minutes + "分钟", text(sheet, R.id.timesize));
        // dateleft steps back a day: yesterday holds only the moved record, the day before holds
        // none and hides the list, and two datenext clicks return to today.
        sheet.findViewById(R.id.dateleft).performClick();
        assertEquals("专注次数：1次", text(sheet, R.id.timenumber));
        sheet.findViewById(R.id.dateleft).performClick();
        assertEquals("专注次数：0次", text(sheet, R.id.timenumber));
        assertEquals(View.GONE, sheet.findViewById(R.id.rv).getVisibility());
        sheet.findViewById(R.id.datenext).performClick();
        sheet.findViewById(R.id.datenext).performClick();
        assertEquals("专注次数：" + n + "次", text(sheet, R.id.timenumber));

        RecyclerView rv = sheet.findViewById(R.id.rv);
        assertEquals(n, rv.getAdapter().getItemCount());
        // Lets the RecyclerView lay out its rows so getChildAt(0) is not null.
        idle();
        // swipe_right is the SwipeRecyclerView container of the row's right-hand menu; its first
        // child is the delete item.
        ViewGroup menu = rv.getChildAt(0).findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right);
        menu.getChildAt(0).performClick(); // the swipe menu's delete
        // Before the delete the server held n + 1 focus records (n today plus the moved one), so a
        // size of n means exactly one was removed.
        waitFor(() -> server.logs(phone, "番茄时钟").size() == n);
        // PlanLog does not override equals, so contains checks that this very object is still
        // stored.
        assertTrue(server.logs(phone, "番茄时钟").contains(earlier)); // the swiped row's record went
        assertEquals("专注次数：" + (n - 1) + "次", text(sheet, R.id.timenumber));
        // Leaving today and coming back reloads the page, so the count also reflects the server's
        // list after the delete.
        sheet.findViewById(R.id.dateleft).performClick();
        sheet.findViewById(R.id.datenext).performClick();
        assertEquals("专注次数：" + (n - 1) + "次", text(sheet, R.id.timenumber)); // the deleted record stays gone
    }

    @Test
    public void theGuideFetchesPresetCountdownDaysOnFirstLaunch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash/guide screen fetches the presets without this test logging in; waitFor holds
        // until Dateutil reports a non-empty list.
        waitFor(() -> Dateutil.getdsrlistapisize() > 0);
        assertEquals(4, Dateutil.getdsrlistapisize()); // presets.json
        CountdownActivity list = Robolectric.buildActivity(CountdownActivity.class).setup().get();
        // The list opens on the 全部 filter, so all four fetched presets appear as rows.
        assertEquals("全部", ((TextView) list.findViewById(R.id.dsrqhtext)).getText().toString());
        assertEquals(4, ((RecyclerView) list.findViewById(R.id.rl)).getAdapter().getItemCount());
    }

    @Test
    public void countdownDaysAreAddedListedFromTheServerAndEdited() {
        String phone = logIn();
        // The controller is kept so the list can later be paused and resumed like a return from
        // the editor.
        ActivityController<CountdownActivity> controller = Robolectric.buildActivity(CountdownActivity.class).setup();
        CountdownActivity list = controller.get();
        click(list, R.id.adddsr);
        // The intent adddsr started is handed to the editor so it opens as the list would open it.
        CountbackwardseditActivity add = saveCountdown(shadowOf(list).getNextStartedActivity(), "考试");
        waitFor(add::isFinishing);
        // Index 0 is the newest countdown record, the one just saved.
        assertEquals("考试", server.logs(phone, "倒数日").get(0).title);

        controller.pause().resume(); // back on the list: it reloads from the server
        RecyclerView rl = list.findViewById(R.id.rl);
        waitFor(() -> rl.getAdapter().getItemCount() == 1);
        // Lets the reloaded rows lay out before the first row's swipe_content is clicked.
        idle();
        ((ViewGroup) rl.getChildAt(0).findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_content)).getChildAt(0).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        CountbackwardsdetailsActivity detail = Robolectric.buildActivity(CountbackwardsdetailsActivity.class, details).setup().get();
        click(detail, R.id.editdsr);
        CountbackwardseditActivity edit = saveCountdown(shadowOf(detail).getNextStartedActivity(), "期末考试");
        waitFor(edit::isFinishing);
        // The edit path removes the old record and adds a new one with a fresh id, so only the
        // count and title are compared.
        List<ServerReplacement.PlanLog> days = server.logs(phone, "倒数日");
        assertEquals(1, days.size()); // the old day was deleted before the new one was added
        assertEquals("期末考试", days.get(0).title);
    }

    @Test
    public void aNonMemberPastTheCountdownLimitMeetsTheMembershipDialog() {
        String phone = logIn();
        // Three saves reach COUNTDOWN_LIMIT for a new user, whose dueTime equals regTime and so is
        // already past; the fourth addPlanlog gets code 0.
        for (int i = 1; i <= 3; i++) {
            CountbackwardseditActivity edit = saveCountdown(null, "纪念日" + i);
            waitFor(edit::isFinishing);
        }
        CountbackwardseditActivity fourth = saveCountdown(null, "纪念日4");
        // The refused editor never finishes, so the test waits on drain instead of isFinishing.
        drain();
        assertFalse(fourth.isFinishing());
        assertEquals(3, server.logs(phone, "倒数日").size());
        // The latest dialog has no datePicker, so it is not the date dialog saveCountdown used but
        // the membership prompt.
        assertNull(latestDialog().findViewById(R.id.datePicker));
        latestDialog().findViewById(R.id.agree).performClick(); // 开通会员
        assertEquals(MemberActivity.class.getName(), shadowOf(fourth).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewPlanGoalIsSentToTheServer() {
        String phone = logIn();
        MainActivity main = startMain();
        click(main, R.id.bottom_navigation_bar_2);
        PlanFragment plan = fragment(main, PlanFragment.class);
        // adddsr here is the plan fragment's add button, which opens the goal dialog filled in
        // below.
        click(plan.getView(), R.id.adddsr);
        ((EditText) latestDialog().findViewById(R.id.dbedt)).setText("读完一本书");
        latestDialog().findViewById(R.id.agree).performClick();
        waitFor(() -> server.logs(phone, "目标定制").size() == 1);
        assertEquals("读完一本书", server.logs(phone, "目标定制").get(0).title);
        // Only the title was typed; the 25-minute shichang comes from the app's own default for a
        // new goal.
        assertEquals(25, server.logs(phone, "目标定制").get(0).shichang);
        // The goal list becomes visible once it has a row.
        assertEquals(View.VISIBLE, plan.getView().findViewById(R.id.rl).getVisibility());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() {
        // Code 2 is above the default 1 that getVersion reports, so the app offers the update.
        server.setVersion(2, "1.1", "修复了已知问题");
        MainActivity main = startMain();
        // Waits until the update prompt, an AlertDialog, is the latest dialog.
        waitFor(() -> latestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("修复了已知问题", text(dialog, android.R.id.message));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // getVersion builds url from the server's base address plus /download, here on port 8123.
        assertEquals("http://127.0.0.1:8123/download", open.getDataString());
        assertFalse(SharedUtil.getBoolean("updateapk")); // once per start
    }

    @Test
    public void theAppKeepsRunningWhenTheServerIsDown() {
        logIn();
        // Stopping before startMain makes every startup request fail, as does every request in the
        // tab visits below.
        server.stop();
        MainActivity main = startMain();
        // Visits the other tabs and ends on tab 1, so each tab's loading runs against the dead
        // server.
        for (int tab : new int[]{R.id.bottom_navigation_bar_2, R.id.bottom_navigation_bar_3,
                R.id.bottom_navigation_bar_4, R.id.bottom_navigation_bar_5, R.id.bottom_navigation_bar_1}) {
            click(main, tab);
        }
        click(main, R.id.bottom_navigation_bar_2);
        // Opens the record sheet and the countdown list as well, since both also load from the
        // server.
        click(fragment(main, PlanFragment.class).getView(), R.id.lookzzlist);
        Robolectric.buildActivity(CountdownActivity.class).setup();
        // drain returns through onError here, once the failed requests sent before it have run.
        drain();
        assertFalse(main.isFinishing());
        assertNotNull(SharedUtil.getString("userID")); // failures are only logged: still logged in
        assertTrue(fragment(main, PlanFragment.class).isVisible());
    }
}
