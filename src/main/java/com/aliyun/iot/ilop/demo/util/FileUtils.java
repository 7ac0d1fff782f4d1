package com.aliyun.iot.ilop.demo.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Files of downloaded app packages, all in one "apk" folder of the app's external files dir (the
 * internal files dir when no external storage is there).
 */
public class FileUtils {

    private static File apkDir(Context ctx) {
        File base = ctx.getExternalFilesDir(null);
        if (base == null) {
            base = ctx.getFilesDir();
        }
        File dir = new File(base, "apk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Creates an empty file of that name in the apk folder, replacing an old one; a leading "/"
     * in name is ignored. Returns null when it can't be created.
     */
    public static File createFile(Context ctx, String name) {
        if (name == null) {
            return null;
        }
        while (name.startsWith("/")) {
            name = name.substring(1);
        }
        if (name.isEmpty()) {
            return null;
        }
        File file = new File(apkDir(ctx), name);
        try {
            if (file.exists() && !file.delete()) {
                return null;
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            Logutils.e("createFile failed: " + e);
            return null;
        }
    }

    /**
     * Deletes fileName from the apk folder; true when it is gone afterwards.
     */
    public static boolean deleteApk(Context ctx, String fileName) {
        if (fileName == null) {
            return false;
        }
        File file = new File(apkDir(ctx), fileName);
        return !file.exists() || file.delete();
    }
}
