/*
 * Shows a centered firmware-update popup in one of two modes chosen at construction. By default it
 * shows the version and description with cancel and confirm; when isDowning is true, it shows a
 * three-step progress indicator instead. Confirm dismisses the popup and starts
 * FirmwareUpdataActivity, attaching the bean when there is one. setCurProgress moves the indicator
 * forward using the PB_ constants and reports finish or error through onResultLisenter. The views
 * are bound in onCreate, so progress calls made before then reach null views.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.javabean.FirwareUpdateBean;
import com.aliyun.iot.ilop.demo.morefunction.FirmwareUpdataActivity;
import com.aliyun.iot.ilop.demo.morefunction.MoreFunctionActivity;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

public class FirmwareCenterPopup extends CenterPopupView {

    /**
     * Kept so the confirm handler can start the update activity through the static getContext
     * accessor.
     */
    private Context mContext;

    private LinearLayout mSelectLl;
    private TextView mFirVersionTv;
    private TextView mContentTv;

    private LinearLayout updateLl;
    private ImageView update01Iv;
    private TextView line1;
    private ImageView update02Iv;
    private TextView line2;
    private ImageView update03Iv;
    private TextView mText01;
    private TextView mText02;
    private TextView mText03;

    /**
     * May be null. In that case the version and description views keep their layout text, and the
     * intent carries no extra.
     */
    private FirwareUpdateBean mFirwareUpdateBean;
    /**
     * Chooses the mode in onCreate and cannot be changed after construction.
     */
    private boolean mIsDowning;
    /**
     * Progress codes for setCurProgress. PB_DOWNLOADED and any unlisted value fall to the default
     * branch and change no view.
     */
    public static final int PB_DOWNLOADING = 0;
    public static final int PB_DOWNLOADED = 1;
    public static final int PB_RESTART = 2;
    public static final int PB_FINISH = 3;
    public static final int PB_ERROR = 4;

    private onResultLisenter mOnResultLisenter;

    /**
     * Holds the progress value of the last setCurProgress call that completed without an
     * exception.
     */
    private int lastProgress = 0;
    /**
     * Holds the value of the latest call, stored even when applying it throws.
     */
    private int curProgress;

    public FirmwareCenterPopup(@NonNull Context context, FirwareUpdateBean bean) {
        super(context);
        this.mContext = context;
        this.mFirwareUpdateBean = bean;
    }

    public FirmwareCenterPopup(@NonNull Context context, FirwareUpdateBean bean, boolean isDowning) {
        super(context);
        this.mContext = context;
        this.mFirwareUpdateBean = bean;
        this.mIsDowning = isDowning;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.custom_popup;
    }

    @Override
    public int getPopupWidth() {
        return 0;
    }

    @Override
    public int getPopupHeight() {
        return 0;
    }

    @Override
    public int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    public PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    public int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Intent intent = new Intent(getContext(FirmwareCenterPopup.this), FirmwareUpdataActivity.class);
                // The bean is attached only when present; the activity starts either way.
                if (getFirmwareBean(FirmwareCenterPopup.this) != null) {
                    getFirmwareBean(FirmwareCenterPopup.this).setHseNewVersion(true);
                    intent.putExtra(MoreFunctionActivity.IS_FIR_NEW_VERSION_DES, getFirmwareBean(FirmwareCenterPopup.this));
                }
                getContext(FirmwareCenterPopup.this).startActivity(intent);
            }
        });

        mSelectLl = findViewById(R.id.select_ll);
        mFirVersionTv = findViewById(R.id.fir_version_tv);
        mContentTv = findViewById(R.id.fir_update_content_tv);

        updateLl = findViewById(R.id.update_ll);
        update01Iv = findViewById(R.id.update_01_iv);
        line1 = findViewById(R.id.line_1);
        update02Iv = findViewById(R.id.update_02_iv);
        line2 = findViewById(R.id.line_2);
        update03Iv = findViewById(R.id.update_03_iv);
        mText01 = findViewById(R.id.text_01);
        mText02 = findViewById(R.id.text_02);
        mText03 = findViewById(R.id.text_03);

        if (mFirwareUpdateBean != null) {
            mFirVersionTv.setText(mFirwareUpdateBean.getVersion());
            mContentTv.setText(mFirwareUpdateBean.getDesc());
        }

        // Downloading mode hides the description and the button row and shows the step indicator;
        // the other mode does the reverse.
        if (mIsDowning) {
            mContentTv.setVisibility(View.GONE);
            mSelectLl.setVisibility(View.GONE);
            updateLl.setVisibility(View.VISIBLE);
        } else {
            mContentTv.setVisibility(View.VISIBLE);
            mSelectLl.setVisibility(View.VISIBLE);
            updateLl.setVisibility(View.GONE);
        }

    }

    /**
     * Static accessors let the anonymous click handler reach this popup's fields.
     */
    public static Context getContext(FirmwareCenterPopup popup){
        return popup.mContext;
    }

    public static FirwareUpdateBean getFirmwareBean(FirmwareCenterPopup firmwareCenterPopup){
        return firmwareCenterPopup.mFirwareUpdateBean;
    }

    /**
     * Receives true on PB_FINISH and false on PB_ERROR.
     */
    public interface onResultLisenter {

        void onResult(boolean isSuccess);
    }

    /**
     * Sets the blue circle image and fades it from 1.0 to 0.0 over 1000 ms, reversing and
     * repeating indefinitely until clearAnimation is called on that view.
     */
    private void startAnimation(ImageView imageView) {
        imageView.setImageResource(R.drawable.circle_bg_blue);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
        aa.setDuration(1000);
        aa.setRepeatMode(Animation.REVERSE);
        aa.setRepeatCount(Animation.INFINITE);
        aa.setFillAfter(true);
        imageView.startAnimation(aa);
    }

    public void setCurProgress(int progress) {
        this.curProgress = progress;
        // Exceptions are caught and printed, for example a null image view if this runs before onCreate()
        // has bound the views. In that case lastProgress keeps its old value.
        try {
            // Each case sets its own views without relying on earlier calls. For example,
            // PB_FINISH itself colours all three labels, shows both connecting lines and sets the
            // third circle, even if PB_RESTART never arrived.
            switch (curProgress) {
                case PB_DOWNLOADING:
                    if (mText01 != null) {
                        mText01.setTextColor(getResources().getColor(R.color.color_0a72fa));
                    }
                    startAnimation(update01Iv);
                    break;
                case PB_RESTART:
                    // Stops the first step's pulse and leaves it solid, then starts pulsing the
                    // second step.
                    update01Iv.clearAnimation();
                    update01Iv.setImageResource(R.drawable.circle_bg_blue);
                    if (mText01 != null) {
                        mText01.setTextColor(getResources().getColor(R.color.color_0a72fa));
                    }
                    line1.setVisibility(View.VISIBLE);
                    if (mText02 != null) {
                        mText02.setTextColor(getResources().getColor(R.color.color_0a72fa));
                    }
                    startAnimation(update02Iv);
                    break;
                case PB_FINISH:
                    update01Iv.setImageResource(R.drawable.circle_bg_blue);
                    if (mText01 != null) {
                        mText01.setTextColor(getResources().getColor(R.color.color_0a72fa));
                    }
                    line1.setVisibility(View.VISIBLE);
                    if (mText02 != null) {
                        mText02.setTextColor(getResources().getColor(R.color.color_0a72fa));
                    }
                    // Stops the second step's pulse; the third step is set solid with no
                    // animation.
                    update02Iv.clearAnimation();
                    line2.setVisibility(View.VISIBLE);
                    update03Iv.setImageResource(R.drawable.circle_bg_blue);
                    if (mText03 != null) {
                        mText03.setTextColor(getResources().getColor(R.color.color_0a72fa));
                    }

                    // The listener is notified after the views are updated. Without a listener,
                    // finishing only changes the views.
                    if (mOnResultLisenter != null) {
                        mOnResultLisenter.onResult(true);
                    }
                    break;

                case PB_ERROR:
                    // An error reports failure without changing any view.
                    if (mOnResultLisenter != null) {
                        mOnResultLisenter.onResult(false);
                    }
                    break;
                default:
                    break;
            }
            // Reached only when the switch completes without throwing.
            lastProgress = progress;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is read on each setCurProgress call, so it must be set before PB_FINISH or
     * PB_ERROR arrives to receive the result.
     */
    public void setOnResultLisenter(onResultLisenter lisenter) {
        this.mOnResultLisenter = lisenter;
    }
}
