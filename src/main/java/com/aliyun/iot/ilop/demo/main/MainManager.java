package com.aliyun.iot.ilop.demo.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aliyun.iot.ilop.demo.base.MyApplication;
import com.aliyun.iot.ilop.demo.util.Logutils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Helpers of the main screens.
 */
public class MainManager {
    /** Longest side of the compressed picture, in pixels. */
    private static final int MAX_SIDE = 800;
    private static final int JPEG_QUALITY = 80;

    public MainManager() {
    }

    /**
     * Scales the picture at imagePath down to at most MAX_SIDE pixels on its longer side and saves
     * it as a JPEG in the app's cache dir ("avatar.jpg", replaced each time). Returns that file, or
     * null when the path is empty or not a readable picture.
     */
    public File compressImage(String imagePath) {
        if (imagePath == null || "".equals(imagePath) || !new File(imagePath).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > MAX_SIDE) {
            float scale = MAX_SIDE / (float) longer;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File out = new File(MyApplication.getInstance().getCacheDir(), "avatar.jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os)) {
                return null;
            }
        } catch (IOException e) {
            Logutils.e("compressImage failed: " + e);
            return null;
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
