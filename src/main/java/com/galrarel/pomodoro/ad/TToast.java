package com.galrarel.pomodoro.ad;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.SoftReference;

/**
 * 单例吐司
 */
public final class TToast {
    private static SoftReference<Toast> sToast;

    /**
     * Shows msg as a short toast.
     *
     * @param context context.
     * @param msg     the msg.
     */
    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * show the toast msg.
     *
     * @param msg the show msg.
     */
    public static void show(Context context, String msg, int duration) {
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(duration);
            toast.setText(String.valueOf(msg));
            toast.show();
        } else {
            Log.i("TToast", "toast msg: " + msg);
        }
    }

    /**
     * With no context this returns the last cached toast, which may be null or already cleared,
     * and then the caller only logs.
     */
    private static Toast getToast(Context context) {
        if (context == null) {
            return sToast != null ? sToast.get() : null;
        }
        // A non-null context always builds a fresh toast from the application context.
        Toast toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        sToast = new SoftReference<Toast>(toast);
        return toast;
    }

    /**
     * 重置toast
     */
    public static void reset() {
        // After this, calls without a context only log.
        sToast = null;
    }
}
