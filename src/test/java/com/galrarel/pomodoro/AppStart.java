/*
 * Starts the fake server on port 8123 and launches MainActivity under Robolectric. If MainActivity
 * started another activity and is finishing, that activity is launched with the same Intent and
 * used instead. After draining the main looper, the test lays out the window at 1080×1920, prints
 * the activity's simple name and every visible non-empty text, and saves a PNG of the drawn
 * window. The server stops in finally, whether or not an earlier step failed.
 */
package com.galrarel.pomodoro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrarel.pomodoro.server.ServerReplacement;
import com.galrarel.pomodoro.view.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: Robolectric is this app's host here. Launches MainActivity with the server replacement
 * listening, follows the screen it opens, prints the texts the first screen shows and writes
 * target/start.png. Run it with `mvn -B test -Dtest=AppStart` (the name keeps it out of `mvn test`).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ServerReplacement server = ServerReplacement.start(8123);
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only a forwarding launch is followed, meaning MainActivity started another activity
            // and is also finishing. If it only started another activity, MainActivity stays the
            // one shown.
            if (next != null && activity.isFinishing()) {
                activity = (Activity) Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
            // Drains posted main-thread work so the views reflect it before they are measured.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            // EXACTLY specs force a 1080 by 1920 pixel frame whatever the test display's size.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            System.out.println("== " + activity.getClass().getSimpleName());
            print(root);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: target/start.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped with its whole subtree, so texts inside hidden or
        // gone containers are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // The walk is depth-first with children in index order, so texts print in layout-tree
            // order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
