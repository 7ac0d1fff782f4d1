package com.aliyun.iot.ilop.demo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens system settings pages.
 */
public class SettingUtil {

    /**
     * Opens this app's details page in system settings, where the user can grant permissions.
     */
    public static void goToPermissionSetting(Activity a) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", a.getPackageName(), null));
        a.startActivity(intent);
    }
}
