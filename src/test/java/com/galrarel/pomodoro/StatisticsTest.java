/*
 * Checks the statistics tab of a logged-in user against focus records written directly through
 * Dateutil, and the link from its empty state to the plan tab. statisticsTab logs in, skips the
 * guide, builds MainActivity and opens the fourth tab. Records added after that are read once the
 * test leaves and re-enters the tab and calls update. The chart is also given a day key in another
 * format and drawn on an off-screen bitmap to show it still draws.
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.galrarel.pomodoro.entity.Backlogentity;
import com.galrarel.pomodoro.entity.Concentrationinfoentity;
import com.galrarel.pomodoro.entity.Zhuanzhuentity;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.view.main.activity.MainActivity;
import com.galrarel.pomodoro.view.main.fragment.PlanFragment;
import com.galrarel.pomodoro.view.main.fragment.StatisticsFragment;
import com.galrarel.pomodoro.weight.StudyBendLinezhuanzhu;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** The statistics tab of a logged-in user. */
public class StatisticsTest extends AppTestBase {

    /**
     * Login comes before the build, so MainActivity starts as a logged-in user.
     */
    private MainActivity statisticsTab() {
        oneKeyLogin(null);
        SharedUtil.putBoolean("first", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.bottom_navigation_bar_4);
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void totalsAndTheChartFollowTheStoredFocusRecords() {
        // Stores a 50-minute record under today's date in the year-month-day form the chart reads,
        // before the tab opens; both listener callbacks are left empty.
        Dateutil.addzhuanzhu(new Concentrationinfoentity.InfoBean(50, "50:00", "读书", "a~b",
                new SimpleDateFormat("yyyy年MM月dd").format(new Date())), new Dateutil.OnClickListenersdsradd() {
            public void onOkadd() {
            }

            public void onOkaddno() {
            }
        });
        MainActivity main = statisticsTab();
        // a finished two-round focus and a stopped one, as the focus tab stores them
        Dateutil.addbacklog(new Backlogentity.InfoBean(1, "读书", 50, 2, true));
        Dateutil.addbacklog(new Backlogentity.InfoBean(1, "写字", 0, 0, false));
        click(main, R.id.bottom_navigation_bar_1);
        click(main, R.id.bottom_navigation_bar_4);
        StatisticsFragment statistics = (StatisticsFragment) main.getSupportFragmentManager()
                .findFragmentByTag(StatisticsFragment.class.getName());
        statistics.update();
        View view = statistics.getView();
        // The finished record's two rounds give the count 2; the stopped record adds none.
        assertEquals("2", text(view, R.id.dbnumber1));
        assertEquals("60", text(view, R.id.dbtime1));
        assertEquals("50", text(view, R.id.dbtime1s));
        assertEquals("1", text(view, R.id.locknumberjxz)); // the switched-on placeholder schedule
        assertEquals(View.GONE, view.findViewById(R.id.nodazz).getVisibility());
        // a day key in another form is left off the chart, which still draws the others
        StudyBendLinezhuanzhu chart = view.findViewById(R.id.lineszhuanzhu);
        // The first entry uses a dashed date unlike the stored key; the second is today's record
        // read back through getzhuanzhulistdatelin.
        chart.setdate(Arrays.asList(new Zhuanzhuentity("2026-12-16", 30), Dateutil.getzhuanzhulistdatelin().get(0)));
        // Drawing onto a 400 by 300 bitmap runs the chart's drawing code; the test passes as long
        // as it does not throw.
        chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void goFocusOnAnEmptyChartOpensThePlanTabAndItsAddDialog() {
        MainActivity main = statisticsTab();
        View view = main.getSupportFragmentManager().findFragmentByTag(StatisticsFragment.class.getName()).getView();
        // With no records the count is 0 and the nodazz prompt is visible.
        assertEquals("0", text(view, R.id.dbnumber1));
        assertEquals(View.VISIBLE, view.findViewById(R.id.nodazz).getVisibility());
        // Tapping the prompt selects the second tab and opens its add dialog, recognised by its
        // dbedt field.
        click(view, R.id.nodazz);
        assertTrue(main.findViewById(R.id.bottom_navigation_bar_2).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(PlanFragment.class.getName()).isVisible());
        assertTrue(latestDialog().isShowing());
        assertTrue(latestDialog().findViewById(R.id.dbedt) != null);
    }
}
