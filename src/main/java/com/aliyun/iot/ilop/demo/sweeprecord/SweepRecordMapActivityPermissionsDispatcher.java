/*
 * Routes storage permission checks and results for SweepRecordMapActivity to its annotated
 * callbacks. checkStoragePermission either calls onStorageAccessGranted at once or requests both
 * permissions under request code 0. onPermissionResult then handles that request code.
 */
package com.aliyun.iot.ilop.demo.sweeprecord;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class SweepRecordMapActivityPermissionsDispatcher {
  //检查 权限
  private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  /**
   * This request code is matched in onPermissionResult, and any other code is ignored there.
   */
  private static final int REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = 0;

  private SweepRecordMapActivityPermissionsDispatcher() {
  }

  public static void checkStoragePermission(@NonNull SweepRecordMapActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
      target.onStorageAccessGranted();
    } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE, REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE);
    }
  }

  public static void onPermissionResult(@NonNull SweepRecordMapActivity target, int requestCode,
                                        @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE:
        // Below target SDK 23, grantResults do not reflect runtime choices. The permissions are
        // therefore checked directly, and a missing one counts as denied.
        if ((PermissionUtils.getTargetSdkVersion(target) < 23) && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE))
        {
          target.onStoragePermissionDenied();
          return;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onStorageAccessGranted();
        } else {if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE))
        {
          // When no rationale is due after a refusal, the user has chosen not to be asked again,
          // so the never-ask callback runs instead of the denied one.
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
