/*
 * Lists the apps that have a launcher entry as AppInfo objects with name, package name and icon.
 * One instance is shared by all callers and keeps the application Context, so an Activity passed
 * to getInstance is not held on to. getInstance is synchronized, so two threads cannot create two
 * instances.
 */
package com.galrarel.pomodoro.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.galrarel.pomodoro.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机上已安装、可从桌面启动的应用
 */
public class FileManager {
    private static FileManager instance;
    private final Context context;

    private FileManager(Context context) {
        this.context = context;
    }

    public static synchronized FileManager getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is used; later calls get the same instance whatever
            // they pass.
            instance = new FileManager(context.getApplicationContext());
        }
        return instance;
    }

    //获取所有桌面应用（名称、包名、图标）
    public List<AppInfo> getAppInfos() {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<AppInfo> list = new ArrayList<>();
        // One AppInfo per launcher activity, so an app with two launcher activities appears twice.
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            AppInfo appInfo = new AppInfo();
            appInfo.setName(info.loadLabel(pm).toString());
            appInfo.setPackagename(info.activityInfo.packageName);
            appInfo.setImage(info.loadIcon(pm));
            list.add(appInfo);
        }
        return list;
    }
}
