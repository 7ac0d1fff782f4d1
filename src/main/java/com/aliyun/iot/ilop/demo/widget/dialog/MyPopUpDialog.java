/*
 * A two-button dialog with a scrollable title. Views are bound in onCreate, so the setters work
 * only after show() or create(). Confirm and cancel clicks each forward to the listener and
 * neither dismisses, so the listener decides when to close. Outside touches are ignored, while the
 * back key still cancels.
 */
package com.aliyun.iot.ilop.demo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.DensityUtil;

/**
 * 自定义确认弹框
 */
public class MyPopUpDialog extends Dialog {

    public TextView titleTv;
    public TextView confirmTv;
    public TextView cancleTv;

    public OnDialogClickListener onDialogClickListener;

    public MyPopUpDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        setCanceledOnTouchOutside(false);

        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        confirmTv = (TextView) findViewById(R.id.confirmTv);
        cancleTv = (TextView) findViewById(R.id.cancleTv);

        // Without a listener, neither button does anything.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onConfirmClick();
                }
            }
        });

        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onCancleClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Puts the resource text into titleTv instead of the window title.
     */
    @Override
    public void setTitle(int titleId) {
        titleTv.setText(titleId);
    }

    public void setConfirmTv(String text) {
        confirmTv.setText(text);
    }

    /**
     * Applied after super.show() on every show: full screen width, wrapped height.
     */
    @Override
    public void show() {
        super.show();
        getWindow().setLayout(DensityUtil.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A listener has to implement both callbacks, even if it ignores one.
     */
    public interface OnDialogClickListener {
        void onConfirmClick();

        void onCancleClick();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }
}
