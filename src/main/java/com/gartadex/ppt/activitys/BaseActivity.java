/*
 * Stores the Api from onApiCreate in api during LibBaseActivity's onCreate, before onBaseCreate
 * runs. It also points PermissionUtils at the activity on resume and forwards permission grant
 * results to it.
 */
package com.gartadex.ppt.activitys;

import com.gartadex.lib_base.LibBaseActivity;
import com.gartadex.lib_base.net.LibApi;
import com.gartadex.ppt.net.Api;
import com.gartadex.ppt.utils.PermissionUtils;

public abstract class BaseActivity extends LibBaseActivity {

    /**
     * Null until onCreate, and null for subclasses whose onApiCreate returns null.
     */
    public Api api;

    @Override
    public LibApi onLibApiCreate() {
        return api = onApiCreate();
    }

    public abstract Api onApiCreate();

    @Override
    protected void onResume() {
        super.onResume();
        // Each resumed activity overwrites current, so it names the last one resumed.
        PermissionUtils.current = this;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(grantResults);
    }
}
