/*
 * Uploads one local file to an OSS bucket asynchronously and reports the result through Putimage.
 * The constructor fixes the client, bucket, object key and local path, so each instance uploads
 * one file. asyncPutObjectFromLocalFile starts the upload, and the SDK callback passes on either
 * the object's public address or a bare failure.
 */
package com.galrarel.pomodoro.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.galrarel.pomodoro.R;

import java.io.File;

/**
 * 本地文件上传到 OSS（地址为设置 oss_endpoint）。对象名 = 前缀 + 文件名；
 * 成功回调对象的公开地址，失败回调 onFailure。
 */
public class PutObjectSamples {
    private final OSS oss;
    private final String bucket;
    private final String objectKey;
    private final String localPath;
    private final Putimage putimage;

    public PutObjectSamples(Context context, String bucket, String prefix, String localPath, Putimage putimage) {
        // 占位密钥：本地服务端替身不校验签名
        this.oss = new OSSClient(context.getApplicationContext(), context.getString(R.string.oss_endpoint),
                new OSSPlainTextAKSKCredentialProvider("accessKeyId", "accessKeySecret"));
        this.bucket = bucket;
        // The key keeps only the file name: prefix "img/" with path "/a/b/123.png" gives
        // "img/123.png", so two files with the same name under one prefix go to the same object.
        this.objectKey = prefix + new File(localPath).getName();
        this.localPath = localPath;
        this.putimage = putimage;
    }

    public void asyncPutObjectFromLocalFile() {
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, localPath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Builds the address from bucket and key without signing it, so it only opens if
                // the object can be read publicly.
                putimage.onSuccess(oss.presignPublicObjectURL(bucket, objectKey));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Client-side and server-side errors both end here, and neither exception is
                // passed on.
                putimage.onFailure();
            }
        });
    }

    public interface Putimage {
        void onSuccess(String path);

        void onFailure();
    }
}
