// Stand-in for the one-key login provider SDK (a carrier sign-in service that cannot be had here).
// It reports this device's number from the onekey_phone setting and hands back a login token for it
// in the form the server replacement accepts: "onekey:" + number.
package com.galrarel.pomodoro.stub;

import android.content.Context;

import com.galrarel.pomodoro.R;

public class OneKeyAuth {

    public interface TokenListener {
        void onToken(String token);
    }

    /** 脱敏号码，如 138****8000 */
    public static String getMaskedNumber(Context context) {
        String phone = context.getString(R.string.onekey_phone);
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static void getLoginToken(Context context, TokenListener listener) {
        listener.onToken("onekey:" + context.getString(R.string.onekey_phone));
    }
}
