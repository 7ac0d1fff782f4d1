/*
 * Static helpers that each work from the Context they are passed and keep no state. The two
 * version getters share packageInfo, which gives null when the package manager can't find the
 * app's own name; they turn that null into 0 or "". install only launches the system installer and
 * does not wait for the result.
 */
package com.aliyun.iot.ilop.demo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * Facts about this app's package, and installing a downloaded package.
 */
public class PkgUtils {

    public static boolean isApkInDebug(Context ctx) {
        try {
            // The debuggable bit comes from the installed ApplicationInfo, not from the build
            // type; any exception counts as a release build.
            return (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when this app's process is the foreground one.
     */
    public static boolean isRunningForeground(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Only the entry with this process's pid decides the result, and only
        // IMPORTANCE_FOREGROUND counts, so a visible but lower-importance process gives false. A
        // list without this pid also gives false.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    private static PackageInfo packageInfo(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** versionCode of this app, 0 when unknown. */
    public static int getVersonCode(Context ctx) {
        PackageInfo info = packageInfo(ctx);
        return info == null ? 0 : info.versionCode;
    }

    /** versionName of this app, "" when unknown. */
    public static String getVersonName(Context ctx) {
        PackageInfo info = packageInfo(ctx);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Opens the system installer for the package file at apkPath. From Android 7 on the file is
     * shared through the FileProvider with authority "<package>.fileprovider".
     */
    public static void install(Context ctx, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets ctx be an application or service context, which cannot start an activity
        // without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // getUriForFile throws IllegalArgumentException when no provider with this authority
            // covers the file's folder. The read grant lets the installer open the content URI.
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        // This MIME type is what sends the intent to the package installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        ctx.startActivity(intent);
    }
}
