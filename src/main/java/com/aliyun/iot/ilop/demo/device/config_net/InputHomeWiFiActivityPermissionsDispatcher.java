/*
 * Checks the location permissions for InputHomeWiFiActivity and sends each outcome to one of its
 * four annotated callbacks. requestLocationPermissionWithCheck grants at once when both
 * permissions are held, and offers a rationale request when the system says to explain. Otherwise
 * it asks the system with request code 0, and handleLocationPermissionResult later reads the
 * answer for that same code. The rationale request holds the activity weakly and does nothing once
 * the activity has been collected.
 */
package com.aliyun.iot.ilop.demo.device.config_net;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import org.jokar.permissiondispatcher.library.PermissionRequest;
import org.jokar.permissiondispatcher.library.PermissionUtils;

final class InputHomeWiFiActivityPermissionsDispatcher {
    
    /**
     * Both request sites use this one code, and the result handler matches only this code and
     * ignores every other.
     */
    private static final int REQUEST_NEEDACCESSPERMISSIONFORLOCATION = 0;

    private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORLOCATION = new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.ACCESS_COARSE_LOCATION};

    private InputHomeWiFiActivityPermissionsDispatcher() { }

    public static void requestLocationPermissionWithCheck(InputHomeWiFiActivity target) {
        // True only when both fine and coarse location are already held.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION)) {
            target.onLocationPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION)) {
            target.onLocationPermissionRationale(new NeedAccessPermissionForLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION, REQUEST_NEEDACCESSPERMISSIONFORLOCATION);
        }
    }

    public static void handleLocationPermissionResult(@NonNull InputHomeWiFiActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDACCESSPERMISSIONFORLOCATION:
                // Below target SDK 23, permissions are granted at install, so the grant array is
                // not used and the actual permission state decides.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION)) {
                    target.onLocationPermissionDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onLocationPermissionGranted();
                } else {
                    // A refusal with no rationale to show counts as never-ask-again, which opens
                    // the settings page. A refusal with a rationale is a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION)) {
                        target.onLocationPermissionNeverAskAgain();
                    } else {
                        target.onLocationPermissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    public static final class NeedAccessPermissionForLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<InputHomeWiFiActivity> weakTarget;

        /**
         * A weak reference lets the activity be collected while the rationale dialog is still
         * holding this request.
         */
        private NeedAccessPermissionForLocationPermissionRequest(InputHomeWiFiActivity target) {
            this.weakTarget = new WeakReference<InputHomeWiFiActivity>(target);
        }

        @Override
        public void proceed() {
            InputHomeWiFiActivity target = weakTarget.get();
            // If the activity is gone there is nothing left to ask for, so the call is dropped.
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION, REQUEST_NEEDACCESSPERMISSIONFORLOCATION);
        }

        @Override
        public void cancel() {
            InputHomeWiFiActivity target = weakTarget.get();
            if (target == null) return;
            // Treated the same as a plain denial: a toast on the activity.
            target.onLocationPermissionDenied();
        }
    }
}
