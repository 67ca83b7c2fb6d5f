/*
 * Drives the membership screen, its purchase flow and the one-key-login popup on the main screen
 * through Robolectric, against the local server and the billing class set up by AppTestBase. The
 * static helpers openMember, becomeMember, openMain, tap and started are package-visible so other
 * tests can reuse them. becomeMember turns the paid flag on, and the @After hook turns it back off
 * after each test here. Each test checks the screen, the stored SharedUtil flags and, where a
 * purchase is involved, the server's due time for PHONE.
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarel.pomodoro.stub.BillingStandIn;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.view.main.activity.MainActivity;
import com.galrarel.pomodoro.view.main.activity.WebViewActivity;
import com.galrarel.pomodoro.view.sonview.my.MemberActivity;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The membership screen, its purchase, and the one-key-login popup for non-members. */
public class MembershipTest extends AppTestBase {
    /**
     * The number whose due time the tests read back from the server after login.
     */
    static final String PHONE = "13800138000"; // the sign-in stand-in's number (onekey_phone)

    /**
     * Runs after every test in this class, passing or failing, because becomeMember sets the paid
     * flag and leaves it on.
     */
    @After
    public void unpaid() {
        BillingStandIn.setPaidForTests(false);
    }

    /**
     * Looks the view up from the dialog window's decor view, since a dialog's views are not in the
     * activity's own hierarchy.
     */
    static void tap(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    /**
     * Reads the next start from the application's shadow rather than one activity's, so it also
     * catches starts made from a dialog; it throws NullPointerException if nothing was started.
     */
    static String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Runs the member screen through resume, then waits until price rows have been added from the
     * server, so callers can read or click them straight away.
     */
    static MemberActivity openMember() {
        MemberActivity member = Robolectric.buildActivity(MemberActivity.class).setup().get();
        LinearLayout prices = member.findViewById(R.id.pricely);
        waitFor(() -> prices.getChildCount() > 0);
        return member;
    }

    /** Logs in and buys the first price with the billing stand-in set to paid, as a test may. */
    static void becomeMember() {
        // Login must come first: tapping openvip while logged out only shows a toast and opens the
        // login screen, as the first test shows.
        oneKeyLogin(null);
        BillingStandIn.setPaidForTests(true);
        MemberActivity member = openMember();
        click(member, R.id.openvip);
        tap(latestDialog(), R.id.agree); // service terms
        tap(latestDialog(), R.id.openMember); // pay
        // The member screen finishing is the sign that the paid purchase went through; the checks
        // after it cover the toast and two stored flags.
        waitFor(member::isFinishing);
        assertEquals("开通会员成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedUtil.getBoolean("ismember"));
        assertTrue(SharedUtil.getBoolean("timelistgetuserinfo"));
    }

    static MainActivity openMain() {
        // Without this flag MainActivity finishes and starts the guide instead, as StartTest
        // shows.
        SharedUtil.putBoolean("first", true); // guide already seen
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aNonMemberSeesServerPricesAgreesToTheTermsAndAnUnpaidPaymentChangesNothing() {
        MemberActivity member = openMember(); // prices come before login
        LinearLayout prices = member.findViewById(R.id.pricely);
        // Row 0 is selected by default; row 1 is the yearly row, and its price of 68 reappears in
        // the payment dialog once that row is picked.
        assertEquals(3, prices.getChildCount());
        assertEquals("年度会员    ￥68    原价￥216\n365天全部功能", ((TextView) prices.getChildAt(1)).getText().toString());
        assertTrue(prices.getChildAt(0).isSelected());
        click(member, R.id.openvip);
        assertEquals("请先登录后再使用", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(member).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), login.getComponent().getClassName());
        oneKeyLogin(login);
        // Captured after login and before paying, so the end of the test can show that the
        // unfinished payment left the server's due time unchanged.
        String due = server.dueTime(PHONE);

        prices.getChildAt(1).performClick();
        idle();
        assertTrue(prices.getChildAt(1).isSelected());
        assertFalse(prices.getChildAt(0).isSelected());
        click(member, R.id.openvip); // terms not agreed yet: the terms first
        Dialog terms = latestDialog();
        tap(terms, R.id.textvip);
        Intent policy = shadowOf(member).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("会员服务条例", policy.getStringExtra("title"));
        assertEquals(member.getString(R.string.vipPolicy), policy.getStringExtra("url"));
        assertTrue(terms.isShowing());
        tap(terms, R.id.agree);
        assertFalse(terms.isShowing());
        assertTrue(((CheckBox) member.findViewById(R.id.checkvip)).isChecked());

        // Agreeing closes the terms dialog, ticks checkvip and opens a second dialog for payment
        // without another openvip tap.
        Dialog pay = latestDialog(); // then straight on to the payment picker
        assertNotSame(terms, pay);
        assertEquals("￥68", ((TextView) pay.findViewById(R.id.weixinpic)).getText().toString());
        assertTrue(pay.findViewById(R.id.weixinpicly).isSelected());
        assertEquals(View.GONE, pay.findViewById(R.id.hfzhifubaopicly).getVisibility());
        // Switches from the preselected weixinpicly to zhifubaopicly before paying; with the paid
        // flag off, the payment comes back unfinished.
        tap(pay, R.id.zhifubaopicly);
        tap(pay, R.id.openMember);
        assertFalse(pay.isShowing());
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(member.isFinishing());
        assertEquals(due, server.dueTime(PHONE));
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertFalse(SharedUtil.getBoolean("timelistgetuserinfo"));
    }

    @Test
    public void aPaidPurchaseExtendsTheServerDueTimeAndMainActivityTakesOverThePoll() throws Exception {
        becomeMember();
        // 29 days is 29 × 24 × 3600 × 1000 = 2,505,600,000 ms, so a 30-day extension that starts
        // at or after the check's reference time clears this floor.
        long due = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(server.dueTime(PHONE)).getTime();
        assertTrue(due > System.currentTimeMillis() + 29L * 24 * 3600 * 1000); // the first price: 30 days
        assertEquals(server.dueTime(PHONE), SharedUtil.getString("membershipduetime"));
        SharedUtil.putBoolean("showOnekeylook", true);
        openMain();
        // The flag that becomeMember left true is cleared once MainActivity resumes for a member.
        assertFalse(SharedUtil.getBoolean("timelistgetuserinfo")); // the poll started on resume
        assertTrue(SharedUtil.getBoolean("showOnekeylook")); // no popup for a member
    }

    @Test
    public void theOneKeyPopupClosesOrLeadsToLoginThenToMembership() {
        SharedUtil.putBoolean("showOnekeylook", true);
        openMain();
        Dialog look = latestDialog();
        assertTrue(look.isShowing());
        // The popup clears the flag when it shows, so each later round sets it back to true before
        // opening the main screen.
        assertFalse(SharedUtil.getBoolean("showOnekeylook")); // once per setting
        tap(look, R.id.close);
        assertFalse(look.isShowing());

        SharedUtil.putBoolean("showOnekeylook", true);
        openMain();
        look = latestDialog();
        tap(look, R.id.agree);
        assertFalse(look.isShowing());
        assertEquals("请登录后在进行操作", ShadowToast.getTextOfLatestToast());
        // A logged-out agree leads to the login screen.
        assertEquals(OneKeyLoginActivity.class.getName(), started());

        oneKeyLogin(null);
        SharedUtil.putBoolean("showOnekeylook", true);
        openMain();
        look = latestDialog();
        tap(look, R.id.agree);
        assertFalse(look.isShowing());
        // Logged in, the same agree goes straight to the membership screen.
        assertEquals(MemberActivity.class.getName(), started());
    }
}
