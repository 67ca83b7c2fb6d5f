/*
 * Reports an app-open event of the given type to the server. The report sends the stored userID as
 * userToken, together with the joinType string read through the context. The class is not an
 * Activity: addOpenAPP is a static helper, and its reply and errors are only logged under the tag
 * "print".
 */
package com.galrarel.pomodoro.view.sonview.my.login;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.utils.Getmtdate;
import com.galrarel.pomodoro.utils.SharedUtil;

/**
 * Only the app-open report is used of the login screen.
 */
public class LoginActivity {

    /** 上报打开APP事件，未登录时不带 userToken */
    public static void addOpenAPP(String type, Context context) {
        JSONObject obj = new JSONObject();
        obj.put("userToken", SharedUtil.getString("userID"));
        obj.put("type", type);
        // The context is used only to read the joinType string resource.
        obj.put("joinType", context.getString(R.string.joinType));
        Getmtdate.getmktdate("/Newtool/Wtypro/addOpenApp", obj.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.d("print", ">>>>-----addOpenApp-------->" + e);
            }

            @Override
            public void onNext(String s) {
                Log.d("print", ">>>>-----addOpenApp-------->" + s);
            }
        });
    }
}
