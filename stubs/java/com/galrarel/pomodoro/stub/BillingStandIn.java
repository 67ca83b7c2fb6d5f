// Stand-in for the payment provider SDK (WeChat Pay / Alipay), which cannot be had here.
// It answers "not paid" unless test code switches it to paid; a paid answer first sends the
// provider's payment notice (payNotify) to the app's server, as the real provider would.
package com.galrarel.pomodoro.stub;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.galrarel.pomodoro.utils.Getmtdate;

public class BillingStandIn {
    private static boolean paid = false;

    /** Only tests may call this; the app itself never pays. */
    public static void setPaidForTests(boolean value) {
        paid = value;
    }

    public interface PayCallback {
        void onResult(boolean paid);
    }

    public static void pay(Activity activity, String orderNo, String payType, PayCallback callback) {
        if (!paid) {
            callback.onResult(false);
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("orderNo", orderNo);
        obj.put("paid", true);
        Getmtdate.getmktdate("/Newtool/Wtypro/payNotify", obj.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                callback.onResult(false);
            }

            @Override
            public void onNext(String s) {
                callback.onResult(JSONObject.parseObject(s).getIntValue("code") == 1);
            }
        });
    }
}
