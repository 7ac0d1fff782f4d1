/*
 * Runs the location-permission flow for BleSelectWiFiActivity. requestLocationPermissionWithCheck
 * calls the granted callback when both permissions are already held; otherwise it shows the
 * activity's rationale with a PermissionRequest or asks the system directly.
 * onLocationPermissionsResult turns the system answer into granted, denied or never-ask-again
 * callbacks on the activity. The permission array and request code are shared by the request and
 * result paths.
 */
package com.aliyun.iot.ilop.demo.ble.ui;

import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import org.jokar.permissiondispatcher.library.PermissionRequest;
import org.jokar.permissiondispatcher.library.PermissionUtils;

final class BleSelectWiFiActivityPermissionsDispatcher {
	private static final String[] PERMISSION_NEEDACCESSPERMISSIONFORLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
	/**
	 * The same code is passed to requestPermissions and checked in the result handler, which
	 * ignores any other code.
	 */
	private static final int REQUEST_NEEDACCESSPERMISSIONFORLOCATION = 0;

	private BleSelectWiFiActivityPermissionsDispatcher() {
	}

	public static void requestLocationPermissionWithCheck(BleSelectWiFiActivity target) {
		String[] permissionArray = PERMISSION_NEEDACCESSPERMISSIONFORLOCATION;
		if (PermissionUtils.hasSelfPermissions(target, permissionArray)) {
			target.onLocationPermissionGranted();
		} else {
			if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissionArray)) {
				target.showLocationPermissionRationale(new NeedAccessPermissionForLocationPermissionRequest(target));
			} else {
				ActivityCompat.requestPermissions(target, permissionArray, REQUEST_NEEDACCESSPERMISSIONFORLOCATION);
			}
		}
	}

	@SuppressWarnings("unused")
	public static void onLocationPermissionsResult(BleSelectWiFiActivity target, int requestCode, int[] grantResults) {

		if (requestCode == REQUEST_NEEDACCESSPERMISSIONFORLOCATION) {
			// For apps targeting below API 23 the grant array is not checked; a missing permission
			// is reported as denied.
			if (PermissionUtils.getTargetSdkVersion(target) < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION)) {
				// Callback permission deny directly at API 22 or lower and has deny permission(s)
				target.onLocationPermissionDenied();
			} else {
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.onLocationPermissionGranted();
				} else {
					// A refusal that no longer allows a rationale is treated as never-ask-again,
					// which sends the user to settings.
					if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDACCESSPERMISSIONFORLOCATION)) {
						target.onLocationPermissionNeverAskAgain();
					} else {
						target.onLocationPermissionDenied();
					}
				}
			}
		}
	}

	public static String[] getLocationPermissions(){
		return PERMISSION_NEEDACCESSPERMISSIONFORLOCATION;
	}

	public static final class NeedAccessPermissionForLocationPermissionRequest implements PermissionRequest {
		/**
		 * Holds the activity weakly, so a pending request does not keep it alive; proceed and
		 * cancel do nothing once it is gone.
		 */
		private final WeakReference<BleSelectWiFiActivity> weakTarget;

		private NeedAccessPermissionForLocationPermissionRequest(BleSelectWiFiActivity target) {
			this.weakTarget = new WeakReference<>(target);
		}

		@Override
		public void proceed() {
			BleSelectWiFiActivity target = weakTarget.get();
			if (target == null) return;
			ActivityCompat.requestPermissions(target, BleSelectWiFiActivityPermissionsDispatcher.getLocationPermissions(), REQUEST_NEEDACCESSPERMISSIONFORLOCATION);
		}

		@Override
		public void cancel() {
			BleSelectWiFiActivity target = weakTarget.get();
			if (target == null) return;
			target.onLocationPermissionDenied();
		}
	}
}
