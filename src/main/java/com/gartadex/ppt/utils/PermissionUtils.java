/*
 * Requests runtime permissions through a small builder and routes the answer back. permission
 * collects names, callback attaches a handler, and request parks that handler in the static
 * pending slot before asking the activity in current. The static onRequestPermissionsResult then
 * takes the slot, clears it, and calls onDenied on the first result that isn't granted, otherwise
 * onGranted. There is one shared slot, so a second request made before the first answer replaces
 * the first handler.
 */
package com.gartadex.ppt.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Asks the resumed activity for permissions; BaseActivity hands the answer back. */
public class PermissionUtils {

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    /** The resumed activity, set by BaseActivity. */
    public static Activity current;
    private static SimpleCallback pending;
    private final String[] permissions;
    private SimpleCallback callback;

    private PermissionUtils(String[] permissions) {
        this.permissions = permissions;
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(current, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        pending = callback;
        ActivityCompat.requestPermissions(current, permissions, 1);
    }

    public static void onRequestPermissionsResult(int[] grantResults) {
        SimpleCallback callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        // An empty grantResults array skips the loop and reaches onGranted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }
}
