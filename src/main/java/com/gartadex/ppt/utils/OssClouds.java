/*
 * Wraps an OSS client for one bucket, built once from the endpoint, bucket and key settings. Each
 * operation starts the SDK's async call and blocks in await until it ends. A client or service
 * exception becomes a log line and null, so callers get an empty list or false instead of an
 * exception. download writes the object's bytes to a file inside its completion callback and
 * reports the outcome through a one-slot array that the callback sets.
 */
package com.gartadex.ppt.utils;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.apkfuns.logutils.LogUtils;
import com.gartadex.ppt.fragments.HomeFragment;
import com.gartadex.ppt.net.Api;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The bucket's objects. Each call waits for the SDK's own async task, so no network work runs on
 * the calling thread. The bucket and keys are the settings ppt.oss.bucket, ppt.oss.key and
 * ppt.oss.secret.
 */
public class OssClouds {

    /**
     * "ppt" when the property is unset.
     */
    private static final String BUCKET = System.getProperty("ppt.oss.bucket", "ppt");
    private final OSS oss;

    public OssClouds(Context context) {
        ClientConfiguration conf = new ClientConfiguration();
        // HTTP DNS is off, so the endpoint host is resolved by the system resolver.
        conf.setHttpDnsEnable(false);
        Uri endpoint = Uri.parse(Api.OSS_ENDPOINT);
        if (endpoint.getHost().matches("[0-9.]+")) {
            conf.setIpWithHeader(endpoint.getEncodedAuthority());
        }
        // A plain-text key pair provider; the SDK signs each request with these two values.
        oss = new OSSClient(context, Api.OSS_ENDPOINT, new OSSPlainTextAKSKCredentialProvider(
                System.getProperty("ppt.oss.key", "accessKeyId"), System.getProperty("ppt.oss.secret", "accessKeySecret")), conf);
    }

    /** The keys that start with prefix; none when the call fails. */
    public List<String> obtainList(String prefix) {
        ListObjectsRequest request = new ListObjectsRequest(BUCKET);
        request.setPrefix(prefix);
        // No callback, because await reads the result directly.
        ListObjectsResult result = await(oss.asyncListObjects(request, null));
        List<String> keys = new ArrayList<>();
        // Null means await caught an error, and the list is then returned empty.
        if (result != null) {
            for (OSSObjectSummary summary : result.getObjectSummaries()) {
                keys.add(summary.getKey());
            }
        }
        return keys;
    }

    public boolean deleteFile(String key) {
        // True when the SDK returned a result; false when await caught an exception.
        return await(oss.asyncDeleteObject(new DeleteObjectRequest(BUCKET, key), null)) != null;
    }

    public boolean upLoading(String key, byte[] data) {
        // The whole object is uploaded from the byte array in memory.
        return await(oss.asyncPutObject(new PutObjectRequest(BUCKET, key, data), null)) != null;
    }

    /** Saves the object's bytes as path. */
    public boolean download(String key, String path) {
        // An array, so the anonymous callback can set a value that this method reads afterwards.
        boolean[] saved = {false};
        await(oss.asyncGetObject(new GetObjectRequest(BUCKET, key), new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                try (InputStream in = result.getObjectContent(); OutputStream out = new FileOutputStream(path)) {
                    // The whole object is read into memory before being written to path.
                    out.write(HomeFragment.toByteArray(in));
                    // Set only after the write completes, so an IOException leaves it false.
                    saved[0] = true;
                } catch (IOException e) {
                    LogUtils.e("download " + key + ": " + e.getMessage());
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
            }
        }));
        return saved[0];
    }

    /**
     * Blocks the calling thread until the task ends. Both SDK exception types are logged and
     * turned into null, which each caller maps to false or an empty list.
     */
    private static <T extends OSSResult> T await(OSSAsyncTask<T> task) {
        try {
            return task.getResult();
        } catch (ClientException | ServiceException e) {
            LogUtils.e("oss: " + e.getMessage());
            return null;
        }
    }
}
