/*
 * Asks the server for the newest version for this app's joinType and, when the reply's versionCode
 * is above the installed one, shows a dialog whose update button opens the returned url through an
 * ACTION_VIEW Intent. The request goes out through Getmtdate.getmktdate, and errors are only
 * printed. A reply code other than 1, a failed package lookup, an equal or lower version, or a
 * finishing activity each end the check without a dialog.
 */
package com.galrarel.pomodoro.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.galrarel.pomodoro.R;

/**
 * 版本检查：服务器版本号大于本机 versionCode 时提示更新。
 */
public class VersionUtil {

    public void getversions(Activity activity) {
        JSONObject obj = new JSONObject();
        obj.put("joinType", activity.getString(R.string.joinType));
        Getmtdate.getmktdate("/Newtool/Wtypro/getVersion", obj.toString(), new Getmtdate.OndateListener() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
            }

            @Override
            public void onNext(String s) {
                JSONObject json = JSONObject.parseObject(s);
                if (json.getIntValue("code") != 1) {
                    return;
                }
                JSONObject info = json.getJSONObject("info");
                int versionCode;
                try {
                    // The installed versionCode comes from the package manager; if the lookup
                    // fails there is nothing to compare, so no dialog is shown.
                    versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    return;
                }
                // 答复到达时页面可能已关闭
                if (info.getIntValue("versionCode") <= versionCode || activity.isFinishing()) {
                    return;
                }
                // Example: a server versionCode of 12 against an installed 11 reaches this dialog,
                // while 11 against 11 returns above.
                new AlertDialog.Builder(activity)
                        .setTitle("发现新版本 " + info.getString("versionName"))
                        .setMessage(info.getString("content"))
                        .setPositiveButton("更新", (dialog, which) ->
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getString("url")))))
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }
}
