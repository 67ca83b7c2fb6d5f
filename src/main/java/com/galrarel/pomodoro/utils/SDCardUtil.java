/*
 * Writes a bitmap as a PNG into the app's external pictures folder, falling back to internal app
 * storage when that folder is unavailable, and returns the saved file's path.
 */
package com.galrarel.pomodoro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存到应用的图片目录
 */
public class SDCardUtil {

    /**
     * 以时间命名保存为 PNG，返回文件的绝对路径；写入失败返回 null。
     */
    public static String savePhotoToSD(Bitmap bitmap, Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is not available.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
