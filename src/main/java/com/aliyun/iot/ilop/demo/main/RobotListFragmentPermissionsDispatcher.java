/*
 * Runs a camera-permission check for RobotListFragment. proceedWithCameraPermission either scans
 * at once or asks the system, and handleRequestPermissionsResult turns the answer for request code
 * 0 into a call to scanWithCameraPermission, onCameraPermissionDenied or
 * onCameraPermissionNeverAskAgain.
 */
package com.aliyun.iot.ilop.demo.main;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import org.jokar.permissiondispatcher.library.PermissionUtils;

final class RobotListFragmentPermissionsDispatcher {

  private static final int REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = 0;

  private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE = new String[] {"android.permission.CAMERA"};

  private RobotListFragmentPermissionsDispatcher() {
  }

  public static void proceedWithCameraPermission(RobotListFragment target) {
    FragmentActivity activity = target.getActivity();
    if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
      target.scanWithCameraPermission();
    } else {
      target.requestPermissions(PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE, REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE);
    }
  }

  public static void handleRequestPermissionsResult(RobotListFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE:
        // With a target SDK below 23 and the permission not held, the grant results are not
        // consulted and the request counts as denied.
        if (PermissionUtils.getTargetSdkVersion(target.getActivity()) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
          target.onCameraPermissionDenied();
          return;
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.scanWithCameraPermission();
        } else {
          // A refusal with no rationale to show is treated as never-ask-again, and otherwise it is
          // a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target.getActivity(), PERMISSION_NEEDACCESSPERMISSIONFORWRITEANDREADSTORAGE)) {
            target.onCameraPermissionNeverAskAgain();
          } else {
            target.onCameraPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
