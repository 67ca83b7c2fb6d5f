/*
 * Asks the server for this device's IP address and stores it under the shared key "ip" when the
 * reply's code is 1. Errors are only logged, and other codes leave the stored value as it was. The
 * class is not an Activity, and getip is a static helper.
 */
package com.galrarel.pomodoro.view.main.activity;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galrarel.pomodoro.utils.Getmtdate;
import com.galrarel.pomodoro.utils.SharedUtil;

/**
 * Only the address lookup is used of the welcome screen.
 */
public class WelcomeActivity {

    /** 向服务器查询本机IP并保存到 "ip" */
    public static void getip() {
        // The request body is an empty JSON object, so the server needs no parameters for this
        // lookup.
        Getmtdate.getmktdate("/Newtool/Wtypro/getIp", "{}", new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("print", ">>>>-----getIp-------->" + e);
            }

            @Override
            public void onNext(String s) {
                JSONObject json = JSONObject.parseObject(s);
                if (json.getIntValue("code") == 1) {
                    SharedUtil.putString("ip", json.getJSONObject("info").getString("ip"));
                }
            }
        });
    }
}
