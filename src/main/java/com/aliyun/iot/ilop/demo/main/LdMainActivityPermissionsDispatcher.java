/*
 * Routes permission results for request code 0, the storage READ and WRITE pair, to
 * LdMainActivity. When all are granted it runs deleteOldApk. A refusal where the rationale can no
 * longer be shown calls the never-ask-again handler, and any other refusal calls
 * onStoragePermissionDenied. Other request codes are ignored.
 */
package com.aliyun.iot.ilop.demo.main;

import androidx.annotation.NonNull;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class LdMainActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = 0;

  private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private LdMainActivityPermissionsDispatcher() {
  }

  public static void handleRequestPermissionsResult(@NonNull LdMainActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE:
        // For apps targeting below API 23, the current grant state is checked directly, and a
        // missing permission counts as denied without reading grantResults.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
          target.onStoragePermissionDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.deleteOldApk();
        } else {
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
