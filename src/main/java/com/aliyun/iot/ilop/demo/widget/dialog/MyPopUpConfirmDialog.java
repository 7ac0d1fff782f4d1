/*
 * A one-button confirm dialog with a scrollable title. Views are bound in onCreate, so the text
 * setters work only after show() or create(). The confirm click only forwards to the listener and
 * does not dismiss. Because the dialog ignores both the back key and outside touches, the caller
 * must dismiss it.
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
 * 确认弹框
 */
public class MyPopUpConfirmDialog extends Dialog {

    public TextView titleTv;
    public TextView confirmTv;

    public OnDialogClickListener onDialogClickListener;

    public MyPopUpConfirmDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        titleTv = (TextView) findViewById(R.id.titleTv);
        // Lets a long title scroll inside its view.
        titleTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        confirmTv = (TextView) findViewById(R.id.confirmTv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogClickListener != null) {
                    onDialogClickListener.onConfirmClick();
                }
            }
        });
    }

    /**
     * gravity takes the usual Gravity constants, for example Gravity.CENTER to center the text.
     */
    public void setTitle(String title, int gravity) {
        titleTv.setText(title);
        titleTv.setGravity(gravity);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * Overrides Dialog.setTitle so the resource text goes into titleTv instead of the window
     * title.
     */
    @Override
    public void setTitle(int titleId) {
        titleTv.setText(titleId);
    }

    public void setConfirmTextView(int confirmId) {
        confirmTv.setText(confirmId);
    }

    public void setConfirmTextView(String text) {
        confirmTv.setText(text);
    }

    /**
     * Runs after super.show() on every show, stretching the window to the full screen width while
     * the height wraps the content.
     */
    @Override
    public void show() {
        super.show();
        getWindow().setLayout(DensityUtil.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public interface OnDialogClickListener {
        void onConfirmClick();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }
}
