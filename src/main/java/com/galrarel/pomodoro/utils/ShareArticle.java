/*
 * Shows a share dialog with a close button and two share targets built around an invitation URL
 * read from SharedUtil. The first target sends a webpage message through IWXAPI and registers the
 * app id on each tap. The second builds a plain-text ACTION_SEND intent and opens the system
 * chooser. Both targets dismiss the dialog before doing their work, and SharedUtil.init must have
 * run beforehand because both read its static preferences.
 */
package com.galrarel.pomodoro.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galrarel.pomodoro.R;
import com.galrarel.pomodoro.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareArticle {
    /**
     * Replaced with a fresh instance on every tap of the first target; nothing else here reads it.
     */
    private IWXAPI api;

    public void showDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);//这里也可以自己创建style.

        View root = View.inflate(context, R.layout.dialog_share, null);
        dialog.setContentView(root);
        dialog.show();

        // Width is five sixths of the screen in integer math: 1080 / 6 * 5 = 900, while 1079 gives
        // 179 * 5 = 895.
        dialog.getWindow().setLayout((context.getResources().getDisplayMetrics().widthPixels) / 6 * 5, WindowManager.LayoutParams.WRAP_CONTENT);

        View colse = root.findViewById(R.id.close);
        colse.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        FrameLayout wechatLayout = root.findViewById(R.id.wechatsly);
        FrameLayout wechatMomentsLayout = root.findViewById(R.id.wechatmomentsly);

        wechatLayout.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                api = WXAPIFactory.createWXAPI(context, WXEntryActivity.WX_APP_ID, true);
                api.registerApp(WXEntryActivity.WX_APP_ID);
                dialog.dismiss();

                // The dialog is already dismissed at this point, so a missing client leaves only
                // the toast.
                if(!api.isWXAppInstalled()){
                    Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                WXWebpageObject webpage = new WXWebpageObject();
                // getString returns null when the key was never stored, and in that case
                // webpageUrl is left unset.
                if(SharedUtil.getString("InvitationUrl")!=null){
                    webpage.webpageUrl = SharedUtil.getString("InvitationUrl");
                }
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = context.getString(R.string.app_name);
                msg.description = "专业、高级、精致\n释放你的灵感";
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_sharelog);
                msg.setThumbImage(thumb);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction string.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
            }
        });

        wechatMomentsLayout.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // This placeholder text stays only when no invitation URL is stored; otherwise the
                // later putExtra with the same key replaces it.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my Share text.");
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "分享的标题");
                if(SharedUtil.getString("InvitationUrl")!=null){
                    String Url = SharedUtil.getString("InvitationUrl");
                    sendIntent.putExtra(Intent.EXTRA_TEXT,context.getString(R.string.app_name)+"\n点击下载app\n"+Url);
                }
                context.startActivity(Intent.createChooser(sendIntent, "分享到"));
            }
        });
    }

    public interface Isshowlistener{
        void onCancel();
    }
}
