/*
 * Application that creates the shared WeChat API handle and OSS client once at startup and fixes
 * the download folder. Other code reads these static fields, which hold values only after onCreate
 * has run.
 */
package com.gartadex.ppt;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import com.gartadex.ppt.utils.OssClouds;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class App extends Application {

    public static IWXAPI wxApi;
    public static OssClouds ossClouds;
    /**
     * Storage read and write permissions, kept together for a single request.
     */
    public static String[] mPermission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** The folder downloads are saved in. */
    public static String downloadDir;

    @Override
    public void onCreate() {
        super.onCreate();
        wxApi = WXAPIFactory.createWXAPI(this, null);
        ossClouds = new OssClouds(this);
        // The PPT folder under the external storage root.
        downloadDir = Environment.getExternalStorageDirectory() + "/PPT";
    }
}
