/*
 * Shows a camera preview on a SurfaceView and polls it for a QR code. requestFrame asks for one
 * frame and decodes it on the single-thread executor. Back on the main thread it either returns
 * the text or asks again after FRAME_INTERVAL_MS. The camera opens in onResume when the surface
 * already exists, otherwise in surfaceCreated, and it closes on pause or when the surface goes
 * away. A gallery pick goes through decodeImage and the same decode and result steps. returnResult
 * checks mFinished, so only the first code found finishes the activity.
 */
package com.aliyun.iot.ilop.demo.zxing.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hjq.toast.ToastUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads a QR code, from the camera preview or from a picture chosen in the gallery, and returns
 * its text to the caller as RESULT_OK with the extra "result". The caller holds the camera
 * permission before it starts this page.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Extra key under which the caller reads the decoded text.
     */
    public static final String RESULT = "result";
    /**
     * Request code that onActivityResult matches to the gallery pick.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Pause between two preview frames that held no code.
     */
    private static final long FRAME_INTERVAL_MS = 300;
    /**
     * Chosen pictures are decoded at no more than about this many pixels per side.
     */
    private static final int MAX_IMAGE_SIDE = 1024;

    private SurfaceView mPreviewSv;
    private Camera mCamera;
    /**
     * True from surfaceCreated until surfaceDestroyed. onResume uses it to open the camera at once
     * instead of waiting for the callback.
     */
    private boolean mHasSurface = false;
    /**
     * Set on the first result; it stops requestFrame and any later returnResult.
     */
    private boolean mFinished = false;
    /**
     * One worker thread, so preview and gallery decodes run one at a time, in order.
     */
    private final ExecutorService mDecodeExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTitleText(R.string.capture_title);
        addContentLayout(R.layout.activity_capture);
        mPreviewSv = (SurfaceView) findViewById(R.id.capture_preview_sv);
        // The activity handles this click itself; other ids go to the base class's onClick.
        findViewById(R.id.capture_album_tv).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.capture_album_tv) {
            // The gallery, as the app's other pickers open it.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_IMAGE);
            return;
        }
        super.onClick(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder holder = mPreviewSv.getHolder();
        // When resuming with the surface kept, the camera opens at once; otherwise surfaceCreated
        // opens it.
        if (mHasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        // The camera is released on every pause and opened again on resume.
        closeCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // shutdownNow also drops decodes still waiting in the queue.
        mDecodeExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A repeated callback does not open the camera twice; openCamera also returns early while
        // a camera is held.
        if (!mHasSurface) {
            mHasSurface = true;
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so that the next onResume waits for a new surface.
        mHasSurface = false;
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Already open: the camera and its frame loop are left as they are.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() takes the first back-facing camera and returns null when there is
            // none.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new RuntimeException("no back camera");
            }
            Camera.Parameters parameters = mCamera.getParameters();
            // Continuous focus is used only if the camera lists it; otherwise the default mode
            // stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Rotates only the shown preview; the frames passed to the callback keep the sensor's
            // orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // Starts the frame loop, which asks for one frame per round.
            requestFrame();
        } catch (Exception e) {
            Logutils.e("CaptureActivity open camera failed: " + e.getMessage());
            closeCamera();
            ToastUtils.show(R.string.capture_camera_failed);
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared first so no frame is delivered for a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Asks the camera for one preview frame and decodes it off the main thread.
     */
    private void requestFrame() {
        // The loop stops after a pause (camera null) or once a result was returned. openCamera
        // starts it again on resume.
        if (mCamera == null || mFinished) {
            return;
        }
        mCamera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera camera) {
                // A frame from a camera that was closed and reopened since the request is ignored,
                // which ends that loop.
                if (data == null || camera != mCamera) {
                    return;
                }
                // The preview size is read here, before the hand-off, so the worker never touches
                // the camera.
                Camera.Size size = camera.getParameters().getPreviewSize();
                final int width = size.width;
                final int height = size.height;
                mDecodeExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The first width*height bytes are read as luminance over the whole frame,
                        // with no crop and no rotation.
                        LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                        final String text = decode(source);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Found: finish with the text. Not found: wait FRAME_INTERVAL_MS
                                // and then ask for one more frame, so at most one frame is decoded
                                // at a time.
                                if (text != null) {
                                    returnResult(text);
                                } else {
                                    // When the delay ends, requestFrame checks mCamera and
                                    // mFinished again, so a pause in between stops the loop.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestFrame();
                                        }
                                    }, FRAME_INTERVAL_MS);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a uri.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        // Queued on the same executor as the preview frames, so it waits behind a frame decode
        // that is running.
        mDecodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decodeImage(uri);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (text != null) {
                            returnResult(text);
                        } else {
                            ToastUtils.show(R.string.capture_no_code);
                        }
                    }
                });
            }
        });
    }

    /**
     * The text of the QR code in the picture, or null when it has none or can't be read.
     */
    private String decodeImage(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the picture's size, not its pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = open(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            // Doubles the sample size until the longer side fits. For 4000x3000: 4000, then 2000,
            // then 1000 ≤ 1024, so sampleSize is 4 and the bitmap is about 1000x750. A failed size
            // read sets outWidth to -1, which keeps sampleSize at 1.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_SIDE) {
                sampleSize *= 2;
            }
            // New options, so inJustDecodeBounds is off for the real decode. The stream is opened
            // again because the first one has been read.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap;
            try (InputStream in = open(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            // decodeStream returns null for data it cannot read as an image.
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // ARGB pixels row by row with a stride of width, the layout RGBLuminanceSource takes.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // The pixels are already copied, so the bitmap's memory is freed before the slower
            // decode.
            bitmap.recycle();
            return decode(new RGBLuminanceSource(width, height, pixels));
        } catch (Exception e) {
            Logutils.e("CaptureActivity decode image failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The picture's file when the gallery names it in the DATA column (as the app's other pickers
     * read it), else the uri's own content.
     */
    private InputStream open(Uri uri) throws IOException {
        // Only the DATA column is queried. The cursor closes when the try ends, also after a
        // FileInputStream is returned.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            // A failed query, no row or a null path falls through to the content resolver.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                try {
                    return new FileInputStream(cursor.getString(0));
                } catch (IOException | SecurityException e) {
                    Logutils.e("CaptureActivity open file failed: " + e.getMessage());
                }
            }
        }
        return getContentResolver().openInputStream(uri);
    }

    /**
     * Runs zxing's QR reader over the image; null when it finds no code.
     */
    private static String decode(LuminanceSource source) {
        // TRY_HARDER trades time per image for a better chance of finding the code, and
        // CHARACTER_SET sets how the code's bytes become text.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void returnResult(String text) {
        // Both the preview loop and a gallery decode can reach this; only the first call is kept.
        if (mFinished) {
            return;
        }
        mFinished = true;
        Logutils.e("CaptureActivity result：" + text);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the text under RESULT from the intent's extras.
        bundle.putString(RESULT, text);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
