/*
 * The membership purchase screen loads the price plans from the server, lists one tappable row per
 * plan, and leads the user through login, terms and payment method to an order and a payment.
 * getprices fills prices and the row views in the same order, and select depends on that: child i
 * of pricely belongs to prices.get(i). openvip checks in turn that a user is logged in, a plan is
 * selected and the terms box is ticked; once the terms are agreed, the terms dialog can re-enter
 * openvip. createorder posts the order and passes the order number to BillingStandIn.pay. On
 * success it refreshes user info through MainActivity.getUserInfo before closing.
 */
package com.galrarel.pomodoro.view.sonview.my;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.entity.MemberPricesBean;
import com.galrarel.pomodoro.stub.BillingStandIn;
import com.galrarel.pomodoro.utils.Getmtdate;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.utils.Sharepayment;
import com.galrarel.pomodoro.utils.Showdiog;
import com.galrarel.pomodoro.view.main.activity.MainActivity;
import com.galrarel.pomodoro.view.sonview.my.login.OneKeyLoginActivity;
import com.google.gson.Gson;

import java.util.List;

/**
 * 开通会员：价格列表、会员服务条例、选择支付方式、下单支付。
 */
public class MemberActivity extends AppCompatActivity {
    private LinearLayout pricely;
    private CheckBox checkvip;
    /**
     * Plans in the order the server sent them; the list stays null until the first successful
     * price reply.
     */
    private List<MemberPricesBean.PersonalvipBean> prices;
    /**
     * The plan the buy button will order. It stays null until the first plan is preselected or a
     * row is tapped.
     */
    private MemberPricesBean.PersonalvipBean selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        pricely = findViewById(R.id.pricely);
        checkvip = findViewById(R.id.checkvip);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.textvip).setOnClickListener(v -> showterms(false));
        findViewById(R.id.openvip).setOnClickListener(v -> openvip());
        getprices();
    }

    private void getprices() {
        JSONObject obj = new JSONObject();
        // userToken is the stored userID, which is null for a logged-out user; prices are still
        // requested in that case.
        obj.put("userToken", SharedUtil.getString("userID"));
        obj.put("joinType", getString(R.string.joinType));
        Getmtdate.getmktdate("/Newtool/Wtypro/getMemberPrices", obj.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MemberActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                JSONObject json = JSONObject.parseObject(s);
                if (json.getIntValue("code") != 1) {
                    return;
                }
                // Gson parses the info field as MemberPricesBean and keeps only the personal plan
                // list. The rows are rebuilt from scratch, so a repeated reply does not duplicate
                // them.
                prices = new Gson().fromJson(json.getString("info"), MemberPricesBean.class).getPersonalvip();
                pricely.removeAllViews();
                for (MemberPricesBean.PersonalvipBean bean : prices) {
                    TextView row = new TextView(MemberActivity.this);
                    // Each row holds the title, the price and the original price on one line, with
                    // the description below; for example, a plan titled T at 18 and originally 30
                    // reads "T    ￥18    原价￥30".
                    row.setText(bean.getDaytitle() + "    ￥" + bean.getMinprice() + "    原价￥" + bean.getOriginalPrice()
                            + "\n" + bean.getDescription());
                    row.setTextSize(16);
                    row.setPadding(40, 30, 40, 30);
                    row.setOnClickListener(v -> select(bean));
                    pricely.addView(row);
                }
                // The first plan is preselected so that openvip has something to order. An empty
                // list leaves selected as it was.
                if (!prices.isEmpty()) {
                    select(prices.get(0));
                }
            }
        });
    }

    /**
     * Compares by identity to find the row at bean's index, then highlights it and clears the
     * rest. For example, with three plans and the second one tapped, only child 1 gets the theme
     * background and white text.
     */
    private void select(MemberPricesBean.PersonalvipBean bean) {
        selected = bean;
        for (int i = 0; i < pricely.getChildCount(); i++) {
            TextView row = (TextView) pricely.getChildAt(i);
            boolean isselect = prices.get(i) == bean;
            row.setSelected(isselect);
            row.setBackgroundColor(isselect ? getResources().getColor(R.color.colorapptheme) : Color.parseColor("#F2F2F2"));
            row.setTextColor(isselect ? Color.WHITE : Color.parseColor("#333333"));
        }
    }

    /** 会员服务条例弹窗，同意后勾选，需要时继续开通 */
    private void showterms(boolean thenpay) {
        new Showdiog().showcheckvip(this, new Showdiog.OnClickListeners() {
            @Override
            public void onCancel() {
            }

            @Override
            public void determine() {
                // Agreeing ticks the box, so the next openvip passes the terms step instead of
                // coming back here.
                checkvip.setChecked(true);
                if (thenpay) {
                    openvip();
                }
            }
        });
    }

    private void openvip() {
        // The checks run in order: login, then plan, then terms. Each failure stops before the
        // payment dialog.
        if (SharedUtil.getString("userID") == null) {
            Toast.makeText(this, "请先登录后再使用", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, OneKeyLoginActivity.class));
            return;
        }
        // If prices are still loading or the list came back empty, no plan is selected and the tap
        // does nothing.
        if (selected == null) {
            return;
        }
        if (!checkvip.isChecked()) {
            showterms(true);
            return;
        }
        // Each payment choice maps to the payType code sent with the order: "zfb", "hf" or "wx".
        new Sharepayment().showDialog(this, selected, new Sharepayment.OnClicklistener() {
            @Override
            public void onClickzfb() {
                createorder("zfb");
            }

            @Override
            public void onClickhfzfb() {
                createorder("hf");
            }

            @Override
            public void onClickwx() {
                createorder("wx");
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void createorder(String payType) {
        JSONObject obj = new JSONObject();
        obj.put("userToken", SharedUtil.getString("userID"));
        // selected is read when the payment choice is made, so the plan ordered is whichever one
        // is selected at that moment.
        obj.put("id", selected.getId());
        obj.put("payType", payType);
        Getmtdate.getmktdate("/Newtool/Wtypro/createOrder", obj.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(MemberActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(String s) {
                JSONObject json = JSONObject.parseObject(s);
                if (json.getIntValue("code") != 1) {
                    Toast.makeText(MemberActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                String orderNo = json.getJSONObject("info").getString("orderNo");
                // The payment callback's flag decides the outcome: false shows a toast and keeps
                // the screen open.
                BillingStandIn.pay(MemberActivity.this, orderNo, payType, paid -> {
                    if (!paid) {
                        Toast.makeText(MemberActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 主页面回到前台后按时间间隔刷新会员状态
                    SharedUtil.putBoolean("timelistgetuserinfo", true);
                    // The success toast and finish wait for getUserInfo's callback, so the screen
                    // closes only after the refresh call returns.
                    MainActivity.getUserInfo(getString(R.string.joinType), () -> {
                        Toast.makeText(MemberActivity.this, "开通会员成功", Toast.LENGTH_SHORT).show();
                        finish();
                    });
                });
            }
        });
    }
}
