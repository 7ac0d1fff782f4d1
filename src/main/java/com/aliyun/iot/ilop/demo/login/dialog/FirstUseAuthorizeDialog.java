package com.aliyun.iot.ilop.demo.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.aliyun.iot.ilop.demo.R;

/**
 * Asked on first start: the user agrees to the privacy policy (confirm) or declines (cancel), and
 * can open the policy first. It can't be dismissed by back or by touching outside.
 */
public class FirstUseAuthorizeDialog extends Dialog implements View.OnClickListener {

    public interface OnDialogListener {
        /** Declined; the dialog is already dismissed. */
        void onCancel();

        /** Agreed; the dialog is already dismissed. */
        void onConfirm();

        /** The policy link was tapped; the dialog stays open. */
        void onPrivacy();
    }

    private OnDialogListener mListener;

    public FirstUseAuthorizeDialog(Context ctx) {
        super(ctx);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setDialogListener(OnDialogListener l) {
        this.mListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_first_use_authorize);
        findViewById(R.id.authorize_privacy_tv).setOnClickListener(this);
        findViewById(R.id.authorize_cancel_tv).setOnClickListener(this);
        findViewById(R.id.authorize_confirm_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.authorize_privacy_tv) {
            if (mListener != null) {
                mListener.onPrivacy();
            }
        } else if (id == R.id.authorize_cancel_tv) {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        } else if (id == R.id.authorize_confirm_tv) {
            dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        }
    }
}
