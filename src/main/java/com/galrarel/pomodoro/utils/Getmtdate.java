/*
 * Sends a JSON body by POST to the server address from resources plus a path, and reports the
 * reply on the main thread through OndateListener. Requests run one at a time on a single
 * background daemon thread, in the order they were made. On success the listener gets onNext with
 * the body and then onCompleted; on any exception, including a status outside 2xx, it gets only
 * onError.
 */
package com.galrarel.pomodoro.utils;

import android.os.Handler;
import android.os.Looper;

import com.galrarel.pomodoro.AppContext;
import com.galrarel.pomodoro.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求服务器：把 JSON POST 到 server_url + path，在主线程回调结果
 */
public class Getmtdate {

    // 一个后台线程，请求按发出的顺序执行
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Getmtdate");
        thread.setDaemon(true);
        return thread;
    });

    public interface OndateListener {
        void onCompleted();

        void onError(Throwable e);

        void onNext(String s);
    }

    public static void getmktdate(String path, String json, OndateListener listener) {
        // The address is built on the calling thread, so AppContext must already have been
        // created.
        String url = AppContext.getContext().getString(R.string.server_url) + path;
        // Bound to the main looper, so the callbacks may touch views whatever thread called
        // getmktdate.
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                String body = post(url, json);
                // Both callbacks go in one Runnable, so onCompleted always runs straight after
                // onNext on the main thread.
                handler.post(() -> {
                    listener.onNext(body);
                    listener.onCompleted();
                });
            } catch (Exception e) {
                // Catches every exception from the request, such as a bad URL, a timeout or an
                // error status.
                handler.post(() -> listener.onError(e));
            }
        });
    }

    private static String post(String url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            // Connecting may take up to 10 s and each read up to 15 s; going over throws and ends
            // in onError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Any status outside 200 to 299 becomes an IOException, so a 404 or 500 reaches
            // onError and its body is not read.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) != -1) {
                    buf.write(b, 0, n);
                }
                // The whole reply is read into memory and decoded as UTF-8, whatever charset the
                // server names.
                return buf.toString("UTF-8");
            }
        } finally {
            // Runs even when writing or reading throws, so the connection is always released.
            conn.disconnect();
        }
    }
}
