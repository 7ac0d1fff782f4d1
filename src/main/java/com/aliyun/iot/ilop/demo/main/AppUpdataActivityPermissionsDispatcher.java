/*
 * Requests write and read external storage for AppUpdataActivity and routes the answer to its
 * annotated callbacks. checkStoragePermission calls the granted callback at once when both
 * permissions are held, and otherwise asks the system under request code 0.
 * handleRequestPermissionsResult then picks granted, denied or never-ask-again from the results.
 */
package com.aliyun.iot.ilop.demo.main;

import androidx.core.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class AppUpdataActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDPERMISSIONFORWRITEANDREADSTORAGE = 0;

  private static final String[] PERMISSION_NEEDPERMISSIONFORWRITEANDREADSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  private AppUpdataActivityPermissionsDispatcher() {
  }

  public static void checkStoragePermission(AppUpdataActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDPERMISSIONFORWRITEANDREADSTORAGE)) {
      target.onStoragePermissionGranted();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDPERMISSIONFORWRITEANDREADSTORAGE, REQUEST_NEEDPERMISSIONFORWRITEANDREADSTORAGE);
    }
  }

  public static void handleRequestPermissionsResult(AppUpdataActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDPERMISSIONFORWRITEANDREADSTORAGE:
      // Apps targeting below API 23 get grants at install time, so a missing permission here
      // counts as a denial.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDPERMISSIONFORWRITEANDREADSTORAGE)) {
          target.onStoragePermissionDenied();
          return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onStoragePermissionGranted();
      } else {
          // A refused request with no rationale to show means the user chose not to be asked
          // again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDPERMISSIONFORWRITEANDREADSTORAGE)) {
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
