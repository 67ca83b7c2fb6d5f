/*
 * One-key login shows the masked device number. The login button gets a token from OneKeyAuth,
 * exchanges it with the server for a userToken and phone number, and loads the user's profile
 * before closing. The terms have to be agreed only once, because the agreement is stored under
 * "agreecheck" and later taps go straight to login. A successful login stores userID and
 * phonenumber. After MainActivity.getUserInfo calls back, it runs Dateutil.initfqsz and sets
 * firstinitialization. A network error or a reply code other than 1 only shows a toast and leaves
 * the stored values unchanged.
 */
package com.galrarel.pomodoro.view.sonview.my.login;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.stub.OneKeyAuth;
import com.galrarel.pomodoro.utils.Dateutil;
import com.galrarel.pomodoro.utils.Getmtdate;
import com.galrarel.pomodoro.utils.SharedUtil;
import com.galrarel.pomodoro.utils.Showdiog;
import com.galrarel.pomodoro.view.main.activity.MainActivity;

/**
 * 一键登录：本机号码取登录凭证，服务器换 userToken，再拉取个人信息。
 */
public class OneKeyLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onekeylogin);
        ((TextView) findViewById(R.id.phone)).setText("本机号码 " + OneKeyAuth.getMaskedNumber(this));
        findViewById(R.id.close).setOnClickListener(v -> finish());
        findViewById(R.id.login).setOnClickListener(v -> {
            if (SharedUtil.getBoolean("agreecheck")) {
                login();
                return;
            }
            // 首次登录先同意协议；这个弹窗的同意按钮回调 onCancel()
            new Showdiog().showagreecheck(this, new Showdiog.OnClickListeners() {
                @Override
                public void onCancel() {
                    // The agreement is stored before login runs, so a failed login does not ask
                    // for it again.
                    SharedUtil.putBoolean("agreecheck", true);
                    login();
                }

                @Override
                public void determine() {
                }
            });
        });
    }

    private void login() {
        // The server request is built only inside OneKeyAuth's token callback, using the token it
        // delivers.
        OneKeyAuth.getLoginToken(this, token -> {
            JSONObject obj = new JSONObject();
            obj.put("accessToken", token);
            obj.put("joinType", getString(R.string.joinType));
            Getmtdate.getmktdate("/Newtool/Wtypro/oneKeyLogin", obj.toString(), new Getmtdate.OndateListener() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(OneKeyLoginActivity.this, "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(String s) {
                    JSONObject json = JSONObject.parseObject(s);
                    if (json.getIntValue("code") != 1) {
                        Toast.makeText(OneKeyLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject info = json.getJSONObject("info");
                    // userID is the key that MyFragment and MemberActivity test to decide whether
                    // a user is logged in.
                    SharedUtil.putString("userID", info.getString("userToken"));
                    SharedUtil.putString("phonenumber", info.getString("phone"));
                    MainActivity.getUserInfo(getString(R.string.joinType), () -> {
                        // 按手机号初始化本地数据（锁机示例卡片）
                        Dateutil.initfqsz();
                        SharedUtil.putBoolean("firstinitialization", true);
                        Toast.makeText(OneKeyLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        finish();
                    });
                }
            });
        });
    }
}
