/*
 * Exercises the fifth tab of MainActivity: the profile shown logged out and logged in, a bought
 * membership's due time, sharing, and a token the server no longer knows. openMineTab builds a
 * fresh MainActivity, switches to the tab and keeps both the activity and the MyFragment view in
 * fields that text and every test read, so it must run first. The tab's text changes only on
 * FirstEvent posts over EventBus, which the tests trigger before each check.
 */
package com.galrarel.pomodoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrarel.pomodoro.entity.FirstEvent;
import com.galrarel.pomodoro.server.ServerReplacement;
import com.galrarel.pomodoro.stub.BillingStandIn;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.view.main.activity.MainActivity;
import com.galrarel.pomodoro.view.main.fragment.MyFragment;
import com.galrarel.pomodoro.view.sonview.my.MemberActivity;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The mine tab and sharing, as a user meets them on the fifth tab. */
public class MineTabTest extends AppTestBase {
    /**
     * Activity from the latest openMineTab call; getNextStartedActivity is checked on it.
     */
    private MainActivity activity;
    /**
     * Root view of MyFragment from the latest openMineTab call; later lookups go through it, so a
     * second openMineTab replaces it.
     */
    private View mine;

    private void openMineTab() {
        SharedUtil.putBoolean("first", true); // guide already seen
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity, R.id.bottom_navigation_bar_5);
        // The fragment is found by its class-name tag, which exists only after the tab click has
        // added it.
        mine = activity.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView();
    }

    private String text(int id) {
        return ((TextView) mine.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutOffersLoginThenShowsTheServerProfileOnItsEvent() {
        openMineTab();
        assertEquals("点击登录", text(R.id.username));
        assertEquals(View.GONE, mine.findViewById(R.id.phone).getVisibility());
        assertEquals("未开通会员", text(R.id.memberinfo));

        click(mine, R.id.username);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(OneKeyLoginActivity.class.getName(), login.getComponent().getClassName());
        oneKeyLogin(login);
        assertEquals("点击登录", text(R.id.username)); // nothing refreshed it yet

        // Leaving the tab and coming back is what refreshes it after login.
        click(activity, R.id.bottom_navigation_bar_1);
        click(activity, R.id.bottom_navigation_bar_5); // posts FirstEvent("MyFragment")
        assertEquals("绑定微信", text(R.id.username)); // the server's nickname is 普通用户8000
        assertEquals(View.VISIBLE, mine.findViewById(R.id.phone).getVisibility());
        assertEquals("13800138000", text(R.id.phone));
        assertEquals("未开通会员", text(R.id.memberinfo));
        // a logged-in tap on the name opens nothing
        click(mine, R.id.username);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aBoughtMembershipShowsItsDueTimeOnShuaxinguser() {
        openMineTab();
        oneKeyLogin(new Intent(activity, OneKeyLoginActivity.class));
        click(mine, R.id.openvip);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberActivity.class.getName(), open.getComponent().getClassName());
        // The paid flag is on only for the purchase and reset in finally, so a failing step still
        // leaves later tests unpaid.
        BillingStandIn.setPaidForTests(true);
        try {
            MemberActivity member = Robolectric.buildActivity(MemberActivity.class, open).setup().get();
            LinearLayout prices = member.findViewById(R.id.pricely);
            waitFor(() -> prices.getChildCount() > 0);
            click(member, R.id.openvip);
            // The buttons are clicked directly, and idle in between lets the payment dialog open
            // after the terms are agreed.
            latestDialog().findViewById(R.id.agree).performClick(); // service terms
            idle();
            latestDialog().findViewById(R.id.openMember).performClick(); // pay
            waitFor(member::isFinishing);
        } finally {
            BillingStandIn.setPaidForTests(false);
        }
        // The purchase alone does not change the tab; only the shuaxinguser event makes it show
        // the due time.
        assertEquals("未开通会员", text(R.id.memberinfo));
        EventBus.getDefault().post(new FirstEvent("shuaxinguser"));
        idle();
        assertEquals("会员到期：" + server.dueTime("13800138000"), text(R.id.memberinfo));
    }

    @Test
    public void shareOffersWeChatAndTheChooserWithTheInvitationUrl() {
        openMineTab();
        oneKeyLogin(new Intent(activity, OneKeyLoginActivity.class));

        click(mine, R.id.share);
        // The first share target with its client missing shows a toast, closes the dialog and
        // starts nothing.
        Dialog share = latestDialog();
        share.findViewById(R.id.wechatsly).performClick();
        idle();
        assertFalse(share.isShowing());
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(mine, R.id.share);
        latestDialog().findViewById(R.id.wechatmomentsly).performClick();
        idle();
        // The second target goes through a system chooser that wraps an ACTION_SEND text intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // the profile's invitationUrl is base + "/invite/" + the user's id
        assertEquals(activity.getString(R.string.app_name) + "\n点击下载app\nhttp://127.0.0.1:8123/invite/"
                + SharedUtil.getString("userIDS"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLoginTheServerNoLongerKnowsShowsTheTabLoggedOut() {
        openMineTab();
        oneKeyLogin(new Intent(activity, OneKeyLoginActivity.class));
        // the server restarts with no users: the stored token is now unknown (code -1)
        server.stop();
        // Restarting on the same port 8123 keeps the app's base URL working while dropping every
        // user.
        server = ServerReplacement.start(8123);
        openMineTab();
        // The fresh MainActivity's check of the stored token clears userID, and the wait holds
        // until it has.
        waitFor(() -> SharedUtil.getString("userID") == null);
        EventBus.getDefault().post(new FirstEvent("MyFragment"));
        idle();
        assertEquals("点击登录", text(R.id.username));
        assertEquals(View.GONE, mine.findViewById(R.id.phone).getVisibility());
        assertTrue(SharedUtil.getString("phonenumber") == null);
    }
}
