// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual.media.video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

/**
 * A video surface the user can pinch-zoom (1x up to the max scale) and pan while zoomed. Taps,
 * double taps and long presses go to the listener; a double tap the listener does not consume
 * toggles between 1x and 2x (or the max, if lower).
 */
public class ZoomableTextureView extends TextureView {
    public interface OnZoomableTextureListener {
        boolean onDoubleTap(ZoomableTextureView view, MotionEvent event);

        void onLongPress(ZoomableTextureView view, MotionEvent event);

        void onScaleChanged(ZoomableTextureView view, float scale);

        boolean onSingleTapConfirmed(ZoomableTextureView view, MotionEvent event);
    }

    private float maxScale = 3f;
    private float scale = 1f;
    private OnZoomableTextureListener listener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    public ZoomableTextureView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return listener != null && listener.onSingleTapConfirmed(ZoomableTextureView.this, e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null && listener.onDoubleTap(ZoomableTextureView.this, e)) {
                    return true;
                }
                setScale(scale > 1f ? 1f : Math.min(2f, maxScale));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongPress(ZoomableTextureView.this, e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) {
                    return false;
                }
                moveBy(-distanceX, -distanceY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = Math.max(1f, maxScale);
        if (scale > this.maxScale) {
            setScale(this.maxScale);
        }
    }

    public void setOnZoomableTextureListener(OnZoomableTextureListener listener) {
        this.listener = listener;
    }

    /**
     * Back to 1x, centred.
     */
    public void zoomOut(boolean animate) {
        scale = 1f;
        if (animate) {
            animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).start();
        } else {
            setScaleX(1f);
            setScaleY(1f);
            setTranslationX(0f);
            setTranslationY(0f);
        }
        if (listener != null) {
            listener.onScaleChanged(this, scale);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private void setScale(float newScale) {
        float clamped = Math.max(1f, Math.min(maxScale, newScale));
        if (clamped == scale) {
            return;
        }
        scale = clamped;
        setScaleX(scale);
        setScaleY(scale);
        moveBy(0f, 0f);
        if (listener != null) {
            listener.onScaleChanged(this, scale);
        }
    }

    private void moveBy(float dx, float dy) {
        float limitX = (scale - 1f) * getWidth() / 2f;
        float limitY = (scale - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-limitX, Math.min(limitX, getTranslationX() + dx)));
        setTranslationY(Math.max(-limitY, Math.min(limitY, getTranslationY() + dy)));
    }
}
