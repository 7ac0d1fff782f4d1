/*
 * Works as a pair with UserInfoActivity: its avatar click calls pickImageWithPermissionCheck, and
 * its onRequestPermissionsResult forwards here so that a later grant can finish the pick it put
 * off.
 */
package com.aliyun.iot.ilop.demo.login;

import androidx.core.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

/**
 * Runs pickImage at once if both storage permissions are held. Otherwise it asks for them and runs
 * it once they are granted.
 */
final class UserInfoActivityPermissionsDispatcher {
    /**
     * The only request code onRequestPermissionsResult acts on; results that carry any other code
     * are ignored.
     */
    private static final int REQUEST_NEEDACCESSPERMISSIONFORREADSTORAGE = 0;
    private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORREADSTORAGE = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private UserInfoActivityPermissionsDispatcher() {
    }

    public static void pickImageWithPermissionCheck(UserInfoActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORREADSTORAGE)) {
            target.pickImage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORREADSTORAGE, REQUEST_NEEDACCESSPERMISSIONFORREADSTORAGE);
        }
    }

    public static void onRequestPermissionsResult(UserInfoActivity target, int requestCode, int[] grantResults) {
        // The grant results must pass verifyPermissions before the gallery opens; a denial leaves
        // the screen as it was, with no message.
        if (requestCode == REQUEST_NEEDACCESSPERMISSIONFORREADSTORAGE && PermissionUtils.verifyPermissions(grantResults)) {
            target.pickImage();
        }
    }
}
