/*
 * Follows a plan goal from the plan tab into ConcentrationActivity and on to the Concentrationend
 * summary, checking the intents, the stored goal, the server log and the sound services.
 * startGoalFocus logs in, adds the goal "读书" and taps its start button. It then builds
 * ConcentrationActivity from the captured intent, because Robolectric only queues started
 * activities and does not launch them. minutes() advances the main looper clock, and the focus and
 * rest timers run on that clock.
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.server.ServerReplacement;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.MusicServer;
import com.galrarel.pomodoro.utils.MusicnewServer;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.view.main.activity.MainActivity;
import com.galrarel.pomodoro.view.main.fragment.PlanFragment;
import com.galrarel.pomodoro.view.sonview.concentra.ConcentrationActivity;
import com.galrarel.pomodoro.view.sonview.concentra.Concentrationend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** A goal's focus from the plan tab to the summary screen, and the sounds at period ends. */
public class FocusEndTest extends AppTestBase {

    /** Logs in through the app, adds goal "读书" on the plan tab and taps its start button. */
    private ConcentrationActivity startGoalFocus() {
        SharedUtil.putBoolean("first", true);
        oneKeyLogin(null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The second bottom tab shows PlanFragment, which is found by its class-name tag.
        click(main, R.id.bottom_navigation_bar_2);
        View plan = main.getSupportFragmentManager().findFragmentByTag(PlanFragment.class.getName()).getView();
        click(plan, R.id.adddsr);
        Dialog add = latestDialog();
        ((EditText) add.findViewById(R.id.dbedt)).setText("读书");
        add.findViewById(R.id.agree).performClick();
        idle();
        click(plan, R.id.textstart);
        // Intents queued earlier, such as those from the login steps, are skipped until the
        // concentration start appears.
        Intent focus = shadowOf(main).getNextStartedActivity();
        while (!ConcentrationActivity.class.getName().equals(focus.getComponent().getClassName())) {
            focus = shadowOf(main).getNextStartedActivity();
        }
        return Robolectric.buildActivity(ConcentrationActivity.class, focus).setup().get();
    }

    private static void minutes(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(n));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aGoalsFocusRunToCompleteShowsTheSummaryWhoseSoundStopsOnClose() throws Exception {
        // Truncated to whole seconds because the start and end extras carry only second precision.
        // Without this, a start in the same second could parse as earlier than this value.
        Date before = new Date(new Date().getTime() / 1000 * 1000);
        ConcentrationActivity focus = startGoalFocus();
        assertEquals("目标任务\n读书", text(focus, R.id.titeltext));
        // Twenty-five minutes ends the first focus period and brings up the period-end dialog.
        minutes(25);
        latestDialog().findViewById(R.id.bt1).performClick(); // 完成任务
        idle();
        assertTrue(focus.isFinishing());

        Intent summary = shadowOf(focus).getNextStartedActivity();
        assertEquals(Concentrationend.class.getName(), summary.getComponent().getClassName());
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss");
        Date start = format.parse(summary.getStringExtra("strtdatetime"));
        Date end = format.parse(summary.getStringExtra("enddatetime"));
        assertFalse(start.before(before));
        assertFalse(end.before(start));
        assertFalse(end.after(new Date()));

        // Removes the focus-end sound start from the queue, so that the next check sees the
        // summary's own sound.
        shadowOf(focus).getNextStartedService(); // the focus-end sound
        ActivityController<Concentrationend> controller = Robolectric.buildActivity(Concentrationend.class, summary).setup();
        Concentrationend screen = controller.get();
        assertEquals(summary.getStringExtra("strtdatetime") + "~" + summary.getStringExtra("enddatetime"),
                text(screen, R.id.zzdatetext));
        assertEquals("专注任务：读书", text(screen, R.id.zztexttext));
        assertEquals("专注时长：25分钟", text(screen, R.id.zztimetext));
        assertEquals("00:25:00", text(screen, R.id.zztimetexts));
        assertEquals("1次", text(screen, R.id.timenumber));
        assertEquals("25分钟", text(screen, R.id.timesize));
        // the goal is done with one tomato, and the focus reached the server
        Backlogentity.InfoBean goal = Dateutil.getbacklog().get(0);
        assertTrue(goal.isComplete());
        // One focus round gives one tomato, one completion and 25 minutes.
        assertEquals(1, goal.getFaqienum());
        assertEquals(1, goal.getCompletenub());
        assertEquals(25, goal.getCompletetime());
        String phone = SharedUtil.getString("phonenumber");
        // The log reaches the server asynchronously, so the test polls until an entry appears for
        // this phone.
        waitFor(() -> !server.logs(phone, "番茄时钟").isEmpty());
        ServerReplacement.PlanLog log = server.logs(phone, "番茄时钟").get(0);
        assertEquals("读书", log.title);
        assertEquals(25, log.shichang);

        // the finish sound plays until the summary closes
        assertEquals(MusicServer.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        click(screen, R.id.endtext);
        assertTrue(screen.isFinishing());
        // Destroying the summary is what stops MusicServer, so the stop is checked only after the
        // full teardown.
        controller.pause().stop().destroy();
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MusicServer.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void aSoundIsStartedWhenTheFocusAndWhenTheRestEndAndRoundsAddUp() {
        ConcentrationActivity focus = startGoalFocus();
        minutes(24);
        // At 24 minutes the period has not ended, so no sound has started yet.
        assertNull(shadowOf(focus).getNextStartedService());
        minutes(1);
        assertEquals(MusicnewServer.class.getName(), shadowOf(focus).getNextStartedService().getComponent().getClassName());
        assertEquals("休息中", text(focus, R.id.startzz));
        // Closing the dialog keeps the rest countdown running instead of ending the task.
        latestDialog().findViewById(R.id.close).performClick(); // keep resting
        // The 5-minute rest ends with a second MusicnewServer start and begins the next round.
        minutes(5);
        assertEquals(MusicnewServer.class.getName(), shadowOf(focus).getNextStartedService().getComponent().getClassName());
        // the next focus period runs
        assertEquals("第2个番茄钟\n正在计时", text(focus, R.id.fanumber));
        assertEquals("提前结束", text(focus, R.id.startzz));
        // completing after the second round counts both rounds
        minutes(25);
        latestDialog().findViewById(R.id.bt1).performClick();
        idle();
        // Two 25-minute rounds are reported as 50 minutes of focus, and the goal's tomato count
        // becomes 2.
        assertEquals(50, shadowOf(focus).getNextStartedActivity().getIntExtra("zztime", 0));
        assertEquals(2, Dateutil.getbacklog().get(0).getFaqienum());
    }

    @Test
    public void aGoalStoppedEarlyAndStartedAgainKeepsItsName() {
        ConcentrationActivity focus = startGoalFocus();
        minutes(25);
        latestDialog().findViewById(R.id.bt2).performClick(); // 停止专注
        idle();
        // After the stop, the start button begins a new focus, and the goal name must carry over
        // into it and into the summary extras.
        click(focus, R.id.startzz); // 立即开始
        assertEquals("读书", text(focus, R.id.eittextname));
        minutes(25);
        latestDialog().findViewById(R.id.bt1).performClick();
        idle();
        assertEquals("读书", shadowOf(focus).getNextStartedActivity().getStringExtra("zzname"));
    }
}
