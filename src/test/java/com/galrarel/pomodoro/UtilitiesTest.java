/*
 * Robolectric tests that call app utilities and custom views directly rather than through a
 * screen: screenshot saving and OSS-style upload, the splash ad's small-window animation, the
 * weekly calendar adapter, the toast helper, the progress ring, and the horizontal scroll view's
 * edge events and auto-rolling. The layout helper gives a view an exact pixel size without a real
 * window, so children, positions and drawing bounds exist. Uploads go to the server replacement in
 * the base class's server field. The upload test stops that server and starts a new one on port
 * 8123, so later tests still find one running.
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.galrarel.pomodoro.ad.SplashClickEyeManager;
import com.galrarel.pomodoro.ad.TToast;
import com.galrarel.pomodoro.ad.UIUtils;
import com.galrarel.pomodoro.server.ServerReplacement;
import com.galrarel.pomodoro.adapter.Calendar1Adapter;
import com.galrarel.pomodoro.utils.PutObjectSamples;
import com.galrarel.pomodoro.utils.Screenshotutil;
import com.galrarel.pomodoro.weight.ProgressView;
import com.galrarel.pomodoro.weight.SmartScrollViewHorizontalStyle2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The public utilities that no screen calls, each used the way a caller would. */
public class UtilitiesTest extends AppTestBase {

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the view to width × height whatever its content asks; layout then
        // places it at the origin, as a window would.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void aScreenshotIsSavedAndUploadedAndAFailedUploadIsReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        content.setText("截图");
        activity.setContentView(content);
        // Laying out the decor view gives the screenshot a 480 × 800 size rather than an empty
        // bitmap.
        layout(activity.getWindow().getDecorView(), 480, 800);
        AtomicReference<String> url = new AtomicReference<>();
        // url::set is the callback; waitFor holds until the upload reports a URL.
        new Screenshotutil().getscreenshot(activity, url::set);
        waitFor(() -> url.get() != null);

        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        // The key is the bucket and folder prefix the utility uploads to, plus the saved file's
        // name, matching the server's "/bucket/key" PUT path.
        String key = "/weituyun/feedbackimage/" + saved[0].getName();
        // The server keeps the PUT body, so equal bytes show the whole file was sent unchanged.
        assertArrayEquals(Files.readAllBytes(saved[0].toPath()), server.upload(key));
        assertTrue(url.get(), url.get().endsWith(key));

        // With the server stopped, the same upload must take the onFailure path.
        server.stop();
        AtomicBoolean failed = new AtomicBoolean();
        new PutObjectSamples(activity, "weituyun", "feedbackimage/", saved[0].getPath(), new PutObjectSamples.Putimage() {
            @Override
            public void onSuccess(String path) {
            }

            @Override
            public void onFailure() {
                failed.set(true);
            }
        }).asyncPutObjectFromLocalFile();
        waitFor(failed::get);
        // A new server on the same port replaces the stopped one in the base field, so later use
        // of server finds one running.
        server = ServerReplacement.start(8123);
    }

    @Test
    public void aSplashViewShrinksIntoTheSmallWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View splash = new View(activity);
        container.addView(splash, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(container);
        View decor = activity.getWindow().getDecorView();
        layout(decor, 480, 800);

        SplashClickEyeManager manager = SplashClickEyeManager.getInstance();
        // The stub ad carries a 90 × 160 dp small-window size, which the manager reads when the
        // animation starts.
        manager.setCSJSplashInfo(new CSJSplashAd(new int[]{90, 160}), splash, decor);
        AtomicBoolean ended = new AtomicBoolean();
        // The returned ViewGroup is the small window; animationEnd sets the flag that waitFor
        // polls.
        ViewGroup window = manager.startSplashClickEyeAnimationInTwoActivity(container, new SplashClickEyeManager.AnimationCallBack() {
            @Override
            public void animationStart(int time) {
            }

            @Override
            public void animationEnd() {
                ended.set(true);
            }
        });
        waitFor(ended::get);
        // After the animation the splash view has been moved into the small window, and the window
        // into the container.
        assertSame(window, splash.getParent());
        assertSame(container, window.getParent());
        int width = UIUtils.dp2px(activity, 90);
        int height = UIUtils.dp2px(activity, 160);
        // For example, at a density of 1 the window is 90 × 160 px and ends at x = 480 − 16 − 90 =
        // 374, y = 800 − 100 − 160 = 540.
        assertEquals(width, window.getLayoutParams().width);
        assertEquals(height, window.getLayoutParams().height);
        // bottom right, 16dp from the side and 100dp from the bottom
        assertEquals(480 - UIUtils.dp2px(activity, 16) - width, window.getTranslationX(), 0.5f);
        assertEquals(800 - UIUtils.dp2px(activity, 100) - height, window.getTranslationY(), 0.5f);
        // The splash is expected to end at scale 1 inside the already shrunken window.
        assertEquals(1f, splash.getScaleX(), 0f);

        manager.clearCSJSplashStaticData();
        // Once clearCSJSplashStaticData has run, a new start has no splash data and returns null
        // instead of animating.
        assertNull(manager.startSplashClickEyeAnimationInTwoActivity(container, null));
    }

    @Test
    public void theWeekRowRunsMondayToSundayAndMarksToday() {
        Context context = RuntimeEnvironment.getApplication();
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        // The second argument counts weeks from the current one, as the −1 case at the end shows.
        Calendar1Adapter adapter = new Calendar1Adapter(context, 0);
        grid.setAdapter(adapter);
        // GridView creates its item views only when laid out; 7 columns across 700 px give one row
        // of 7.
        layout(grid, 700, 200);

        Calendar today = Calendar.getInstance();
        // DAY_OF_WEEK runs Sunday = 1 to Saturday = 7, so (d + 5) % 7 maps Monday 2 → 0, Saturday
        // 7 → 5, Sunday 1 → 6.
        int index = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday = 0
        assertEquals(7, grid.getChildCount());
        for (int i = 0; i < 7; i++) {
            TextView day = grid.getChildAt(i).findViewById(R.id.tvtext);
            Calendar expected = (Calendar) today.clone();
            // Cell i is i − index days from today, so cell 0 is this week's Monday.
            expected.add(Calendar.DATE, i - index);
            assertEquals(String.valueOf(expected.get(Calendar.DAY_OF_MONTH)), day.getText().toString());
            // Only today's cell is white text with a background; the other cells are #333333 with
            // none.
            assertEquals(i == index ? Color.WHITE : Color.parseColor("#333333"), day.getCurrentTextColor());
            assertEquals(i == index, day.getBackground() != null);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        assertEquals(format.format(today.getTime()), adapter.getseledate());
        // a week back lands on the same weekday
        today.add(Calendar.DATE, -7);
        // Offset −1 selects the same weekday seven days earlier.
        assertEquals(format.format(today.getTime()), new Calendar1Adapter(context, -1).getseledate());
    }

    @Test
    public void theToastShowsTheMessageForTheGivenTime() {
        TToast.show(RuntimeEnvironment.getApplication(), "已保存", Toast.LENGTH_LONG);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Without a duration argument the helper falls back to Toast.LENGTH_SHORT.
        TToast.show(RuntimeEnvironment.getApplication(), "已删除");
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void theProgressRingSweepsItsShareOfTheCircleWithinBounds() {
        ProgressView view = new ProgressView(RuntimeEnvironment.getApplication());
        layout(view, 200, 200);
        List<Float> sweeps = new ArrayList<>();
        // A Canvas subclass records each arc's sweep and checks that every arc starts at −90°, the
        // top of the circle.
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                assertEquals(-90f, start, 0f);
                sweeps.add(sweep);
            }
        };
        // 25 gives 25% of 360 = 90°; 150 is held at 360° and −5 at 0°. The list equality also
        // expects exactly one drawArc per draw.
        for (int progress : new int[]{25, 150, -5}) {
            view.setProgress(progress);
            view.draw(canvas);
        }
        assertEquals(List.of(90f, 360f, 0f), sweeps);
    }

    @Test
    public void theScrollViewReportsReachingItsEndAndItsStart() {
        Context context = RuntimeEnvironment.getApplication();
        SmartScrollViewHorizontalStyle2 scroll = new SmartScrollViewHorizontalStyle2(context, null);
        View content = new View(context);
        content.setMinimumWidth(1500);
        scroll.addView(content);
        // 20 + 30 = 50 px of horizontal padding, which narrows the visible content width used in
        // the end check.
        scroll.setPadding(20, 0, 30, 0);
        layout(scroll, 550, 100);
        List<String> events = new ArrayList<>();
        scroll.setScanScrollChangedListener(new SmartScrollViewHorizontalStyle2.SmartScrollChangedListener() {
            @Override
            public void onScrolledToTop() {
                events.add("start");
            }

            @Override
            public void onScrolledToBottom() {
                events.add("end");
            }
        });
        // 400 is in the middle, so neither listener should fire; events then records only the end
        // and the start.
        scroll.scrollTo(400, 0);
        scroll.scrollTo(1000, 0); // 1000 + 550 - 50 = 1500
        assertTrue(scroll.isScrolledToBottom());
        scroll.scrollTo(0, 0);
        assertEquals(List.of("end", "start"), events);
    }

    @Test
    public void autoRollingStartedAgainRunsOnOneThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartScrollViewHorizontalStyle2 scroll = new SmartScrollViewHorizontalStyle2(activity, null);
        FrameLayout content = new FrameLayout(activity);
        scroll.addView(content);
        scroll.startAutoRolling(activity, content, 1, 50);
        // The pause lets the rolling thread start and run before the second start and before the
        // count.
        Thread.sleep(100);
        scroll.startAutoRolling(activity, content, 1, 50);
        Thread.sleep(100);
        // startsWith also matches nested classes (Name$Inner), so threads running any of the
        // view's inner runnables are counted.
        long rolling = Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(SmartScrollViewHorizontalStyle2.class.getName()))).count();
        // Stopped before the assertion so the rolling thread ends even when the count is wrong.
        scroll.stopAutoRolling();
        assertEquals(1, rolling);
    }
}
