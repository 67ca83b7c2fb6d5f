/*
 * Covers sign-in through OneKeyLoginActivity and how the app reacts to the server's answers. It
 * covers logging in from the guide screen, the agreement dialog's policy link, and a login-gated
 * plan button that works once signed in. It also covers an unknown stored token that clears the
 * profile, token-less and unknown-token requests, and Getmtdate callbacks both when the server
 * answers and when it is stopped. logInThrough completes whichever login screen the app launched.
 * The local server supplied by the base class answers the requests, and one test stops it to
 * provoke a refused connection.
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrarel.pomodoro.entity.Daosrentity;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.Getmtdate;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.view.main.activity.MainActivity;
import com.galrarel.pomodoro.view.main.activity.SplashActivity;
import com.galrarel.pomodoro.view.main.activity.WebViewActivity;
import com.galrarel.pomodoro.view.main.fragment.MyFragment;
import com.galrarel.pomodoro.view.main.fragment.PlanFragment;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LoginTest extends AppTestBase {

    private static final String PHONE = "13800138000"; // the sign-in stand-in's number (onekey_phone)

    /** Opens the login screen the app asked for, agrees to the terms on the first tap and waits until it closes. */
    private static OneKeyLoginActivity logInThrough(Intent intent) {
        // The intent the app queued is checked to target the login screen before it is used to
        // build that screen, so its extras reach the activity.
        assertEquals(OneKeyLoginActivity.class.getName(), intent.getComponent().getClassName());
        OneKeyLoginActivity login = Robolectric.buildActivity(OneKeyLoginActivity.class, intent).setup().get();
        // The first tap on login brings up the agreement dialog; agreeing lets the request go
        // ahead, and the screen finishes only after the server has answered, hence the wait.
        click(login, R.id.login);
        latestDialog().findViewById(R.id.agree).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    @Test
    public void loginFromTheGuideStoresTheProfileAndGoesOnToTheMainScreen() {
        ActivityController<SplashActivity> guide = Robolectric.buildActivity(SplashActivity.class).setup();
        click(guide.get(), R.id.tohome);
        // Pausing the guide lets the later resume act like returning to it from the login screen.
        guide.pause();
        logInThrough(shadowOf(guide.get()).getNextStartedActivity());

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedUtil.getString("userID").length() > 0);
        assertEquals(PHONE, SharedUtil.getString("phonenumber"));
        assertEquals("绑定微信", SharedUtil.getString("username")); // the server's default nickname is 普通用户…
        // The stored due time matches the server's record for this number.
        assertEquals(server.dueTime(PHONE), SharedUtil.getString("membershipduetime"));
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertEquals(0, SharedUtil.getInt("memberstate"));
        assertTrue(SharedUtil.getBoolean("firstinitialization"));
        // A successful login seeds one lock entry.
        assertEquals(1, Dateutil.getlocklistsize()); // the lock tab's placeholder card

        guide.resume(); // back on the guide: it goes on to the main screen
        // On resume the guide finishes itself and starts MainActivity.
        assertTrue(guide.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAgreementsPolicyLinksOpenTheirPagesFromTheServer() throws Exception {
        OneKeyLoginActivity login = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        click(login, R.id.login);
        TextView content = latestDialog().findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        // The agreement text carries two clickable spans; the second opens the privacy policy
        // page, with its title passed as an extra.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(content);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals("隐私政策", page.getStringExtra("title"));

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The loaded URL is the string resource itself, and a real HttpURLConnection to it must
        // return 200.
        assertEquals(login.getString(R.string.privacyPolicy), url);
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        click(web, R.id.back);
        assertTrue(web.isFinishing());
    }

    @Test
    public void aGatedButtonSendsALoggedOutUserToLoginAndWorksAfterIt() {
        SharedUtil.putBoolean("first", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.bottom_navigation_bar_2);
        PlanFragment plan = (PlanFragment) main.getSupportFragmentManager().findFragmentByTag(PlanFragment.class.getName());
        click(plan.getView(), R.id.adddsr);
        assertEquals("请先登录后再使用", ShadowToast.getTextOfLatestToast());
        // The gated tap shows a toast and no dialog at all.
        assertNull(latestDialog());

        logInThrough(shadowOf(main).getNextStartedActivity());
        assertEquals(PHONE, SharedUtil.getString("phonenumber"));
        // The same fragment instance, now with a stored phone number, opens the goal editor
        // instead.
        click(plan.getView(), R.id.adddsr);
        assertTrue(latestDialog().isShowing());
        assertTrue(latestDialog().findViewById(R.id.dbedt) != null); // the goal editor
    }

    @Test
    public void aTokenTheServerDoesNotKnowLogsTheUserOut() {
        // A token the server does not know is stored before MainActivity starts; the startup
        // request comes back refused and the app clears userID, phone number and nickname, which
        // the wait below observes.
        SharedUtil.putString("userID", "no-such-token");
        SharedUtil.putString("phonenumber", "13900000000");
        SharedUtil.putString("username", "小王");
        SharedUtil.putBoolean("first", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> SharedUtil.getString("userID") == null);
        assertNull(SharedUtil.getString("phonenumber"));
        assertNull(SharedUtil.getString("username"));
        click(main, R.id.bottom_navigation_bar_5);
        MyFragment mine = (MyFragment) main.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
        // With the profile cleared, the My tab shows the login prompt.
        assertEquals("点击登录", ((TextView) mine.getView().findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void requestsWithoutATokenAreRefusedWithoutLoggingOut() {
        SharedUtil.putString("phonenumber", "13700000000");
        boolean[] answered = new boolean[1];
        // The callback only marks completion; afterwards the phone number is kept and no
        // membership due time is stored.
        MainActivity.getUserInfo("115", () -> answered[0] = true); // no token: code 0
        waitFor(() -> answered[0]);
        assertEquals("13700000000", SharedUtil.getString("phonenumber"));
        assertNull(SharedUtil.getString("membershipduetime"));

        SharedUtil.putString("userID", "no-such-token");
        SharedUtil.putString("phonenumber", "13700000000");
        // Index 0 records onOkaddno and index 1 records onOkadd; the test waits for either, then
        // requires that the add was not reported as done.
        boolean[] refused = new boolean[2];
        Daosrentity.InfoBean day = new Daosrentity.InfoBean("考试", "2030-01-01");
        Dateutil.adddatedsr(day, new Dateutil.OnClickListenersdsradd() { // unknown token: code -1
            @Override
            public void onOkadd() {
                refused[1] = true;
            }

            @Override
            public void onOkaddno() {
                refused[0] = true;
            }
        });
        waitFor(() -> refused[0] || refused[1]);
        assertFalse(refused[1]);
    }

    @Test
    public void getmtdateAnswersOnTheMainThreadAndReportsARefusedConnection() {
        List<String> calls = new ArrayList<>();
        // A reachable server yields two callbacks in order, onNext with JSON whose code is 1 and
        // then onCompleted, both on the main thread.
        Getmtdate.getmktdate("/Newtool/Wtypro/getIp", "{}", listener(calls));
        waitFor(() -> calls.size() == 2);
        assertTrue(calls.get(0).startsWith("next main {\"code\":1"));
        assertEquals("completed main", calls.get(1));

        // With the server stopped the connection is refused, so only onError arrives, also on the
        // main thread.
        server.stop();
        calls.clear();
        Getmtdate.getmktdate("/Newtool/Wtypro/getIp", "{}", listener(calls));
        waitFor(() -> calls.size() == 1);
        // Draining the main looper ensures no other callback was still queued before asserting
        // there was exactly one.
        idle();
        assertEquals(List.of("error main"), calls);

        // the login screen says so and stays open
        SharedUtil.putBoolean("agreecheck", true);
        // agreecheck was set just before, so the tap on login sends the request instead of showing
        // the agreement dialog; the failure toast appears, the screen stays open and no token is
        // stored.
        OneKeyLoginActivity login = Robolectric.buildActivity(OneKeyLoginActivity.class).setup().get();
        click(login, R.id.login);
        waitFor(() -> "登录失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(SharedUtil.getString("userID"));
    }

    private static Getmtdate.OndateListener listener(List<String> calls) {
        return new Getmtdate.OndateListener() {
            // Labels each callback with the thread it ran on by comparing the current Looper with
            // the main Looper.
            private String thread() {
                return Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
            }

            @Override
            public void onCompleted() {
                calls.add("completed " + thread());
            }

            @Override
            public void onError(Throwable e) {
                calls.add("error " + thread());
            }

            @Override
            public void onNext(String s) {
                calls.add("next " + thread() + " " + s);
            }
        };
    }
}
