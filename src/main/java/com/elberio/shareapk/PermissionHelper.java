/*
 * Static helpers for the runtime permission flow: check a permission, ask for it after a toast
 * giving the reason, and read the result array that onRequestPermissionsResult receives.
 */
package com.elberio.shareapk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    public static boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The answer goes to the activity's onRequestPermissionsResult. */
    public static void requestPermission(Activity activity, String permission, int requestCode, String message) {
        StorageUtils.showToast(activity, message);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static boolean isGranted(int[] grantResults) {
        // An empty array, as given when the request is cancelled, counts as denied.
        if (grantResults.length == 0) return false;
        // Every entry must be granted, so a mixed answer such as {GRANTED, -1} gives false.
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED) return false;
        return true;
    }
}
