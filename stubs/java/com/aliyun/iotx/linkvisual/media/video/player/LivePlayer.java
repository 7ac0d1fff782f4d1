// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual.media.video.player;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.TextureView;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.beans.PlayInfo;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Live player of one camera stream. There is no camera transport in this build: the stream it
 * plays is made here, a test card (iotId, stream type, clock) at 10 frames a second, each frame
 * JPEG-encoded as a camera stream would arrive. Frames are shown on the texture view when it has a
 * surface.
 * <p>
 * prepare() without a data source (an iotId) fails with sub-code 1000; with one the state goes to
 * buffering (2) and onPrepared follows; start() makes it ready (3) and frames flow; stop() ends
 * (4). snapShot() gives a bitmap of the view (the last frame when the view has no surface), or
 * null when not playing. Recording writes the stream's JPEG frames, one after another, to the file.
 * Listener calls are made on the main thread.
 */
public class LivePlayer {
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;
    private static final long FRAME_MS = 100;
    private static final long CONNECT_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextureView textureView;
    private int scalingMode;
    private OnErrorListener errorListener;
    private OnPlayerStateChangedListener stateListener;
    private OnPreparedListener preparedListener;

    private String iotId;
    private int streamType;
    private boolean forceIFrame;
    private int state = STATE_IDLE;
    private boolean prepared;
    private int generation;

    private Bitmap frame;
    private byte[] encodedFrame;
    private long frameCount;
    private long secondStart;
    private int framesThisSecond;
    private long bytesThisSecond;
    private int lastFrameRate;
    private long lastBitRate;
    private OutputStream recording;

    public void setTextureView(TextureView view) {
        this.textureView = view;
    }

    /**
     * The mode is stored but never applied to the picture in this stub, whereas the SDK's player
     * uses it to scale the video in its view.
     */
    public void setVideoScalingMode(int mode) {
        this.scalingMode = mode;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        this.stateListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    /**
     * The camera to play; streamType 0 is the main stream.
     */
    public void setIPCLiveDataSource(String iotId, int streamType, boolean encrypted, int encryptType, boolean forceIFrame) {
        // The encrypted and encryptType arguments are ignored in this stub; the SDK's player uses
        // them to play an encrypted stream.
        this.iotId = iotId;
        this.streamType = streamType;
        this.forceIFrame = forceIFrame;
    }

    public void prepare() {
        stopFrames();
        prepared = false;
        final int gen = ++generation;
        if (TextUtils.isEmpty(iotId)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gen == generation && errorListener != null) {
                        errorListener.onError(new PlayerException(PlayerException.CODE_SOURCE,
                                PlayerException.SUB_CODE_NO_SOURCE, "no data source set"));
                    }
                }
            });
            return;
        }
        setState(STATE_BUFFERING);
        // Unlike the SDK's player, which connects to the camera's stream here, this stub only asks
        // the cloud for the device status and, when the status is online, reports prepared after a
        // fixed 500 ms.
        IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth").setPath("/thing/status/get")
                .setApiVersion("1.0.0").addParam("iotId", iotId).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                fail(gen, PlayerException.SUB_CODE_NO_ACCESS, "status request failed: " + e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                if (response.getCode() != 200 || !(response.getData() instanceof JSONObject)) {
                    fail(gen, PlayerException.SUB_CODE_NO_ACCESS, response.getMessage());
                } else if (((JSONObject) response.getData()).optInt("status") != 1) {
                    fail(gen, PlayerException.SUB_CODE_DEVICE_OFFLINE, "camera offline");
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gen != generation) {
                                return;
                            }
                            prepared = true;
                            if (preparedListener != null) {
                                preparedListener.onPrepared();
                            }
                        }
                    }, CONNECT_MS);
                }
            }
        });
    }

    private void fail(int gen, int subCode, String message) {
        if (gen != generation) {
            return;
        }
        generation++;
        setState(STATE_IDLE);
        if (errorListener != null) {
            errorListener.onError(new PlayerException(PlayerException.CODE_SOURCE, subCode, message));
        }
    }

    public void start() {
        if (!prepared || state == STATE_READY) {
            return;
        }
        secondStart = SystemClock.uptimeMillis();
        framesThisSecond = 0;
        bytesThisSecond = 0;
        setState(STATE_READY);
        handler.post(frameTask);
    }

    public void stop() {
        generation++;
        prepared = false;
        stopFrames();
        closeRecording();
        if (state == STATE_BUFFERING || state == STATE_READY) {
            setState(STATE_ENDED);
        }
    }

    public void release() {
        stop();
        errorListener = null;
        stateListener = null;
        preparedListener = null;
        textureView = null;
        state = STATE_IDLE;
    }

    public int getPlayState() {
        return state;
    }

    public Bitmap snapShot() {
        if (state != STATE_READY) {
            return null;
        }
        Bitmap shown = textureView != null && textureView.isAvailable() ? textureView.getBitmap() : null;
        if (shown != null) {
            return shown;
        }
        return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Starts writing the stream to file; false when not playing or already recording.
     *
     * @throws IOException when the file cannot be written
     */
    public boolean startRecordingContent(File file) throws IOException {
        if (state != STATE_READY || recording != null || file == null) {
            return false;
        }
        // In this stub the recording is the test card's JPEG frames written back to back, not the
        // camera's video as the SDK's player records it.
        recording = new FileOutputStream(file);
        if (encodedFrame != null) {
            recording.write(encodedFrame);
        }
        return true;
    }

    /**
     * Ends the recording; true when one was running and its file was written.
     */
    public boolean stopRecordingContent() {
        return recording != null && closeRecording();
    }

    public PlayInfo getCurrentPlayInfo() {
        PlayInfo info = new PlayInfo();
        if (state == STATE_READY) {
            info.frameRate = lastFrameRate;
            info.bitRate = lastBitRate;
        }
        return info;
    }

    private void setState(final int newState) {
        state = newState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onPlayerStateChange(newState);
                }
            }
        });
    }

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (state != STATE_READY) {
                return;
            }
            deliverFrame();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    private void stopFrames() {
        handler.removeCallbacks(frameTask);
    }

    /**
     * Each frame is a test card made here every 100 ms, not video decoded from the camera as in
     * the SDK's player, so the frame rate and bit rate it reports describe this card.
     */
    private void deliverFrame() {
        int width = textureView != null && textureView.getWidth() > 0 ? textureView.getWidth() : 640;
        int height = textureView != null && textureView.getHeight() > 0 ? textureView.getHeight() : 360;
        if (frame == null || frame.getWidth() != width || frame.getHeight() != height) {
            frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        frameCount++;
        drawTestCard(new Canvas(frame), width, height);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 70, jpeg);
        encodedFrame = jpeg.toByteArray();

        if (textureView != null && textureView.isAvailable()) {
            Canvas canvas = textureView.lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(frame, 0, 0, null);
                textureView.unlockCanvasAndPost(canvas);
            }
        }
        if (recording != null) {
            try {
                recording.write(encodedFrame);
            } catch (IOException e) {
                closeRecording();
                if (errorListener != null) {
                    errorListener.onError(new PlayerException(PlayerException.CODE_SOURCE, 0, "recording failed: " + e.getMessage()));
                }
            }
        }

        framesThisSecond++;
        bytesThisSecond += encodedFrame.length;
        long now = SystemClock.uptimeMillis();
        if (now - secondStart >= 1000) {
            lastFrameRate = framesThisSecond;
            lastBitRate = bytesThisSecond * 8;
            framesThisSecond = 0;
            bytesThisSecond = 0;
            secondStart = now;
        }
    }

    private void drawTestCard(Canvas canvas, int width, int height) {
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(12f, height / 14f));
        String time = new SimpleDateFormat("HH:mm:ss.S", Locale.US).format(new Date());
        float line = paint.getTextSize() * 1.4f;
        canvas.drawText(iotId, line / 2, line, paint);
        canvas.drawText("stream " + streamType + (forceIFrame ? " (I-frame)" : ""), line / 2, line * 2, paint);
        canvas.drawText(time + "  #" + frameCount, line / 2, line * 3, paint);
    }

    private boolean closeRecording() {
        OutputStream out = recording;
        recording = null;
        if (out == null) {
            return false;
        }
        try {
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
