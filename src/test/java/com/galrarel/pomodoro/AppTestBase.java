package com.galrarel.pomodoro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.galrarel.pomodoro.server.ServerReplacement;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Runs each test on a fresh app with the server replacement listening where the setting points. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ServerReplacement server;

    @Before
    public void startServer() throws Exception {
        // the port of the server_url setting; waits while another build on this machine holds it
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
        for (int i = 0; server == null; i++) {
            try {
                server = ServerReplacement.start(port);
            } catch (RuntimeException busy) {
                if (i == 600) throw busy;
                Thread.sleep(200);
            }
        }
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        EventBus.getDefault().removeAllStickyEvents();
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds: answers from the server come from another thread. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** The app's own one-key login (agreeing to the terms on the way); null: open it directly. */
    protected static void oneKeyLogin(Intent intent) {
        OneKeyLoginActivity login = Robolectric.buildActivity(OneKeyLoginActivity.class, intent).setup().get();
        click(login, R.id.login);
        latestDialog().findViewById(R.id.agree).performClick();
        waitFor(login::isFinishing);
    }
}
