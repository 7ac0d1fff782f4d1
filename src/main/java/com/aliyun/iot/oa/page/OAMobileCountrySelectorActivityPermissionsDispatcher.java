/*
 * Gates the country selector activity's location-dependent action behind the fine and coarse
 * location permissions. requestLocationPermission either runs the action at once or asks the
 * system, and handleLocationPermissionResult later turns the system's answer into one of three
 * activity callbacks.
 */
package com.aliyun.iot.oa.page;

import androidx.core.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class OAMobileCountrySelectorActivityPermissionsDispatcher {
    /**
     * Both location permissions in this array must be held before the action runs.
     */
    private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE
            = new String[]
            {
                    android.Manifest.permission.ACCESS_FINE_LOCATION
                    , android.Manifest.permission.ACCESS_COARSE_LOCATION
            };

    /**
     * Only results carrying this code are handled; any other request code falls through the switch
     * untouched.
     */
    private static final int REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = 0;

    private OAMobileCountrySelectorActivityPermissionsDispatcher() {

    }

    /**
     * When permissions are missing, nothing runs until the activity forwards its permission result
     * to handleLocationPermissionResult.
     */
    public static void requestLocationPermission(OAMobileCountrySelectorActivity target) {
        if (PermissionUtils.hasSelfPermissions(target,PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
            target.needAccessPermissionForWriteAndReadStorage();
        } else {
            ActivityCompat.requestPermissions(target,
                    PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE, REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE);
        }
    }

    public static void handleLocationPermissionResult(OAMobileCountrySelectorActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE:
                // Below API 23 permissions are granted at install time, so check them directly
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
                    target.onPermissionDenied();
                    return;
                }
                // Succeeds only when every entry in grantResults is a grant.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needAccessPermissionForWriteAndReadStorage();
                } else {
                    // After a denial, a false rationale flag is taken to mean the user blocked
                    // further prompts.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
                        target.onNeverAskAgain();
                    } else {
                        target.onPermissionDenied();
                    }
                }
                break;
        }
    }
}
