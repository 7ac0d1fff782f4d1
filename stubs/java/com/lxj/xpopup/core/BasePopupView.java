// Stand-in for XPopup 2.x (not served on Maven Central): only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.enums.PopupType;

/**
 * A popup shown in its own Dialog window. The content (getImplLayoutId) is inflated on the first
 * show, then onCreate() runs once, then the callbacks: onCreated once,
 * beforeShow and onShow on every show, onDismiss on every dismiss.
 */
public abstract class BasePopupView extends FrameLayout {

    /** Settings from XPopup.Builder; defaults when shown without one. */
    public PopupOptions popupOptions = new PopupOptions();

    /** Holds the inflated content. */
    protected final FrameLayout implContainer;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = this::dismiss;
    private Dialog dialog;
    private boolean created;
    private Runnable afterDismiss;

    public BasePopupView(Context context) {
        super(context);
        implContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(limit(widthMeasureSpec, getMaxWidth()), limit(heightMeasureSpec, getMaxHeight()));
            }
        };
        addView(implContainer, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The content layout resource. */
    public abstract int getImplLayoutId();

    /** Called once, after the content is inflated. */
    public void onCreate() {
    }

    /** Fixed content width in px, or 0 to wrap. */
    public int getPopupWidth() {
        return 0;
    }

    /** Fixed content height in px, or 0 to wrap. */
    public int getPopupHeight() {
        return 0;
    }

    /** Largest width in px, or 0 for no limit. */
    public int getMaxWidth() {
        return popupOptions.maxWidth;
    }

    /** Largest height in px, or 0 for no limit. */
    public int getMaxHeight() {
        return popupOptions.maxHeight;
    }

    public PopupAnimator getPopupAnimator() {
        return null;
    }

    /** Called after every show. */
    protected void onShow() {
    }

    /** Called after every dismiss. */
    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::show);
            return this;
        }
        Context context = getContext();
        if (isShow() || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return this;
        }
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(context).inflate(layoutId, implContainer, true);
            }
            LayoutParams params = (LayoutParams) implContainer.getLayoutParams();
            if (getPopupWidth() > 0) {
                params.width = getPopupWidth();
            }
            if (getPopupHeight() > 0) {
                params.height = getPopupHeight();
            }
            implContainer.setLayoutParams(params);
            onCreate();
            if (popupOptions.callback != null) {
                popupOptions.callback.onCreated(this);
            }
        }
        if (popupOptions.callback != null) {
            popupOptions.callback.beforeShow(this);
        }
        if (dialog == null) {
            dialog = createDialog(context);
        }
        Window window = dialog.getWindow();
        if (popupOptions.hasShadowBg) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        placeContent((LayoutParams) implContainer.getLayoutParams());
        implContainer.requestLayout();
        dialog.show();
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) {
            animator.animateShow();
        }
        onShow();
        if (popupOptions.callback != null) {
            popupOptions.callback.onShow(this);
        }
        return this;
    }

    private Dialog createDialog(Context context) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(this);
        Window window = d.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        d.setCanceledOnTouchOutside(false);
        d.setOnKeyListener((di, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean consumed = popupOptions.callback != null
                        && popupOptions.callback.onBackPressed(this);
                if (!consumed && popupOptions.dismissOnBackPressed) {
                    dismiss();
                }
            }
            return true;
        });
        d.setOnDismissListener(di -> afterDismissed());
        return d;
    }

    /**
     * The dialog window fills the screen (the screen behind is dimmed when hasShadowBg);
     * the content sits centred, or full width at the bottom for bottom popups.
     */
    protected void placeContent(LayoutParams params) {
        if (this instanceof BottomPopupView || popupOptions.popupType == PopupType.Bottom) {
            params.width = LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
        } else {
            params.gravity = Gravity.CENTER;
        }
    }

    /** A tap outside the content dismisses when dismissOnTouchOutside; the popup takes every touch. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && popupOptions.dismissOnTouchOutside) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            if (x < implContainer.getLeft() || x >= implContainer.getRight()
                    || y < implContainer.getTop() || y >= implContainer.getBottom()) {
                dismiss();
            }
        }
        return true;
    }

    private static int limit(int measureSpec, int max) {
        if (max <= 0) {
            return measureSpec;
        }
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.UNSPECIFIED || size > max) {
            return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        return measureSpec;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::dismiss);
            return;
        }
        mainHandler.removeCallbacks(dismissTask);
        if (isShow()) {
            PopupAnimator animator = getPopupAnimator();
            if (animator != null) {
                animator.animateDismiss();
            }
            dialog.dismiss();
        }
    }

    /** Dismisses after the given delay in milliseconds. */
    public void delayDismiss(long delay) {
        mainHandler.removeCallbacks(dismissTask);
        mainHandler.postDelayed(dismissTask, delay);
    }

    /** Runs the task once the popup has been dismissed (now, if it is showing; else at its next dismiss). */
    public void dismissWith(Runnable task) {
        afterDismiss = task;
        dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    private void afterDismissed() {
        onDismiss();
        if (popupOptions.callback != null) {
            popupOptions.callback.onDismiss(this);
        }
        Runnable task = afterDismiss;
        afterDismiss = null;
        if (task != null) {
            task.run();
        }
    }
}
