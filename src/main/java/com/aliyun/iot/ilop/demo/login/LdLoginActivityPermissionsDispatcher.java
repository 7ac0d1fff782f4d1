/*
 * Routes the login screen's storage permission requests. onStoragePermissionGrantedWithCheck
 * either calls onStoragePermissionGranted at once or asks for both permissions with request code
 * 0. onRequestPermissionsResult maps the answer for that code to the activity's granted, denied or
 * never-ask-again method.
 */
package com.aliyun.iot.ilop.demo.login;

import android.os.Build;

import androidx.core.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class LdLoginActivityPermissionsDispatcher {

    private LdLoginActivityPermissionsDispatcher() {
    }

    private static final int REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = 0;

    private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Both READ and WRITE must be held for the direct path.
     */
    public static void onStoragePermissionGrantedWithCheck(final LdLoginActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
            target.onStoragePermissionGranted();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE, REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE);

        }
    }

    public static void onRequestPermissionsResult(final LdLoginActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
        case REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE:
            // With a target SDK below 6.0 the grant array is not consulted, and missing
            // permissions count as a plain denial.
            if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
                target.onStoragePermissionDenied();
                return;
            }
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.onStoragePermissionGranted();
            } else {
                // A refusal with no rationale to show is treated as never ask again; otherwise it
                // is a plain denial.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
                    target.onStoragePermissionNeverAskAgain();
                } else {
                    target.onStoragePermissionDenied();
                }
            }
            break;
        default:
            break;
        }
    }

}
