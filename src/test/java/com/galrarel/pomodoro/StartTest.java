/*
 * Follows a first launch from MainActivity through the two-page guide in SplashActivity to the
 * five-tab main screen, then checks that the selected tab survives a saved and restored instance
 * state. With no "first" flag, MainActivity finishes at once and starts the guide. The guide's
 * skip button sets showOnekeylook, which the next MainActivity answers with the one-key-login
 * popup. Switching back to a tab reuses its fragment, found by a class-name tag.
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.view.main.activity.MainActivity;
import com.galrarel.pomodoro.view.main.activity.SplashActivity;
import com.galrarel.pomodoro.view.main.fragment.ConcentrationFragment;
import com.galrarel.pomodoro.view.main.fragment.MyFragment;
import com.galrarel.pomodoro.view.main.fragment.PlanFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchGoesThroughTheGuideToTheFiveTabs() {
        // No "first" flag is set here, so this launch counts as the very first.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), guide.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, guide).setup().get();
        ViewPager pager = splash.findViewById(R.id.viewPager);
        LinearLayout dots = splash.findViewById(R.id.ll);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        pager.setCurrentItem(1);
        idle();
        // The current page's dot carries the tag "checked", and the other dot has no tag.
        assertEquals("checked", dots.getChildAt(1).getTag());
        assertEquals(null, ((ImageView) dots.getChildAt(0)).getTag());
        click(splash, R.id.skip);
        assertTrue(SharedUtil.getBoolean("showOnekeylook"));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // a logged-out non-member meets the one-key-login popup once
        assertNotNull(latestDialog());
        assertTrue(latestDialog().isShowing());
        assertTrue(activity.findViewById(R.id.bottom_navigation_bar_1).isSelected());
        // The focus fragment is fetched before switching, so its hidden state can be checked after
        // two switches.
        Fragment focus = activity.getSupportFragmentManager().findFragmentByTag(ConcentrationFragment.class.getName());
        click(activity, R.id.bottom_navigation_bar_2);
        click(activity, R.id.bottom_navigation_bar_5);
        assertTrue(focus.isHidden());
        assertTrue(activity.findViewById(R.id.bottom_navigation_bar_5).isSelected());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).isVisible());
        Fragment plan = activity.getSupportFragmentManager().findFragmentByTag(PlanFragment.class.getName());
        click(activity, R.id.bottom_navigation_bar_2);
        // Returning to the plan tab shows the same instance rather than a new one.
        assertSame(plan, activity.getSupportFragmentManager().findFragmentByTag(PlanFragment.class.getName()));
        assertTrue(plan.isVisible());
        click(activity, R.id.bottom_navigation_bar_3);
        click(activity, R.id.bottom_navigation_bar_4);
        assertTrue(activity.findViewById(R.id.bottom_navigation_bar_4).isSelected());
    }

    @Test
    public void theSelectedTabIsSavedWithTheScreen() {
        SharedUtil.putBoolean("first", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.bottom_navigation_bar_3);
        Bundle saved = new Bundle();
        // The activity is paused before saving, as the lifecycle needs; the selected tab's view id
        // is stored under "fragments".
        controller.pause().saveInstanceState(saved);
        assertEquals(R.id.bottom_navigation_bar_3, saved.getInt("fragments"));
        // setup(saved) passes the bundle to onCreate, so tab 3 is selected again without a click.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        assertTrue(restored.findViewById(R.id.bottom_navigation_bar_3).isSelected());
    }
}
