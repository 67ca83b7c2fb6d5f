/*
 * Captures the screen as a bitmap, saves it to storage through SDCardUtil, then hands the saved
 * path to PutObjectSamples on a new thread and passes the returned path to OnClickListeners.
 * getscreenshot draws the app's own decor view. getpath mirrors the display through a
 * MediaProjection into an ImageReader and converts one frame. getpath keeps the screen size,
 * projection and reader in fields, and uses the capturing flag to turn away calls while an earlier
 * one is still pending. getaudio skips capture and sends an existing file path down the same
 * route.
 */
package com.galrarel.pomodoro.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import java.nio.ByteBuffer;

public class Screenshotutil {
    MediaProjectionManager projectionManager;
    MediaProjection mediaProjection;
    ImageReader imageReader;
    /**
     * Filled from the default display metrics on each getpath call and used to size both the
     * ImageReader and the virtual display.
     */
    int width;
    int height;
    int dpi;
    boolean capturing = false;


    /**
     * Reads only the activity's own window, through the decor view's drawing cache, so it needs no
     * projection result. It neither checks nor sets capturing, and only a successful result
     * reaches the listener.
     */
    public void getscreenshot(Activity activity, OnClickListeners onClickListeners) {
        //获取根布局
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        Bitmap bitmap = dView.getDrawingCache();
        if (bitmap != null) {
            final String path = SDCardUtil.savePhotoToSD(bitmap, activity);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PutObjectSamples ossUtlis = new PutObjectSamples(activity, "weituyun", "feedbackimage/", path, new PutObjectSamples.Putimage() {
                        @Override
                        public void onSuccess(String path) {
                            onClickListeners.onsuccess(path);
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                    ossUtlis.asyncPutObjectFromLocalFile();
                }
            }).start();
        }

    }

    public void getpath(Activity context, Intent intent, int resultCode, MediaProjectionManager projectionManager, OnClickListeners onClickListeners) {
        // capturing acts as a busy flag, so a second call while a capture is running returns at
        // once. It is cleared only on projection failure, on an empty image, or when the upload
        // finishes either way.
        if (capturing) {
            return;
        }
        capturing = true;
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        this.width = metric.widthPixels;     // 屏幕宽度（像素）
        this.height = metric.heightPixels;   // 屏幕高度（像素）
        this.dpi = metric.densityDpi;
        Log.d("print", getClass().getSimpleName() + ">>>>-开始------------>");
        try {
            // resultCode and intent are the result of the screen projection request; any exception
            // here clears capturing and returns without calling the listener.
            mediaProjection = projectionManager.getMediaProjection(resultCode, intent);

        } catch (Exception e) {
            capturing = false;
            return;
        }
        // A maxImages of 1 gives the reader a single frame buffer, which is enough for the one
        // frame read below.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("ScreenShout", width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        // Blocks the calling thread for one second so the mirrored display can render a frame;
        // acquireNextImage returns null if none has arrived yet.
        SystemClock.sleep(1000);
        Image image = imageReader.acquireNextImage();
        // One frame is all that is read, so the capture is stopped here.
        virtualDisplay.release();
        mediaProjection.stop();
        if (image == null) {
            imageReader.close();
            capturing = false;
            return;
        }
        // These locals hide the fields and use the frame's own size, which the buffer layout
        // follows.
        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        //每个像素的间距    
        int pixelStride = planes[0].getPixelStride();
        //总的间距    
        int rowStride = planes[0].getRowStride();
        // For a 1080-pixel-wide frame with pixelStride 4 and rowStride 4352, rowPadding is 4352 -
        // 4 * 1080 = 32 bytes of filler at the end of each row.
        int rowPadding = rowStride - pixelStride * width;

        // Widening by rowPadding / pixelStride columns (32 / 4 = 8, so 1088 wide) makes the bitmap
        // match the buffer layout for copyPixelsFromBuffer. The extra columns are then cropped
        // off the right edge.
        Bitmap bmp = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buffer);
        bmp = Bitmap.createBitmap(bmp, 0, 0, width, height);
        // Closing the image frees the reader's only slot; the reader is not used again.
        image.close();
        imageReader.close();
        Log.d("print", getClass().getSimpleName() + ">>>>------------->");
        if (bmp != null) {
            // Saving happens on the calling thread; only the PutObjectSamples call moves to a new
            // thread.
            final String path = SDCardUtil.savePhotoToSD(bmp, context);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PutObjectSamples ossUtlis = new PutObjectSamples(context, "weituyun", "feedbackimage/", path, new PutObjectSamples.Putimage() {
                        @Override
                        public void onSuccess(String path) {
                            // Both callbacks clear capturing, so further getpath calls are refused
                            // until this result comes back.
                            capturing = false;
                            onClickListeners.onsuccess(path);
                        }

                        @Override
                        public void onFailure() {
                            capturing = false;
                        }
                    });
                    ossUtlis.asyncPutObjectFromLocalFile();
                }
            }).start();
        }


    }

    /**
     * Sends the file at path straight to PutObjectSamples with the same arguments as the capture
     * methods, without touching capturing; only success reaches the listener.
     */
    public void getaudio(Activity context, String path, OnClickListeners onClickListeners) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PutObjectSamples ossUtlis = new PutObjectSamples(context, "weituyun", "feedbackimage/", path, new PutObjectSamples.Putimage() {
                    @Override
                    public void onSuccess(String path) {
                        onClickListeners.onsuccess(path);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                ossUtlis.asyncPutObjectFromLocalFile();
            }
        }).start();
    }

    public interface OnClickListeners {
        void onsuccess(String path);

    }
}
