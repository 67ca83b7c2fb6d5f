/*
 * Checks the draw-over-other-apps permission and opens this app's system settings page for it when
 * it is missing.
 */
package com.galrarel.pomodoro.accessibility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限
 */
public class Permissionutil {

    /**
     * 已有悬浮窗权限返回 true；否则打开本应用的悬浮窗权限设置页并返回 false。
     */
    public static boolean ispremission(Activity activity) {
        // Before Android M the permission comes with installation, so no check is made; a false
        // result only means the settings page was opened, and the caller must check again later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            return true;
        }
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
        return false;
    }
}
