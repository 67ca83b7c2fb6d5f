/*
 * Entry point for WeChat SDK callbacks. It builds the API with WX_APP_ID and lets it route the
 * launching Intent to onReq or onResp. In every case it closes without acting on the request or
 * response.
 */
package com.galrarel.pomodoro.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页面：收到请求或分享结果后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /** 微信开放平台的 AppID（设置项） */
    public static final String WX_APP_ID = "wx0000000000000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        // 不是微信发来的 Intent 时不会回调，直接关闭
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Neither requests nor responses are inspected; the activity only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
