/*
 * Shows a centered two-button dialog whose texts come either from four separate strings or from a
 * positional array. onCreate binds the views and fills the text views. It also wires both buttons
 * to dismiss the dialog and then notify an IDialogLisenter. The array, when given, is applied
 * after the separate strings, so its entries override them.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.CenterPopupView;

public class DialogPop extends CenterPopupView {

    /**
     * These default to empty strings, so setText gets non-null text when the array constructor is
     * used.
     */
    private String titleStr = "";
    private String contentStr = "";
    private String cancleStr = "";
    private String confirmStr = "";

    private TextView mTitleTv;
    private TextView mContentTv;
    private TextView mCancleTv;
    private TextView mConfirmTv;

    /**
     * Entries are positional: 0 is the title, 1 the content, 2 the confirm text and 3 the cancel
     * text. A shorter array leaves the remaining views with the empty defaults.
     */
    private String[] args;
    private IDialogLisenter mIPopuLisenter;

    public DialogPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_pop;
    }

    public DialogPop(@NonNull Context context, String title, String content, String cancle, String confirm) {
        this(context);
        this.titleStr = title;
        this.contentStr = content;
        this.cancleStr = cancle;
        this.confirmStr = confirm;
    }

    public DialogPop(@NonNull Context context, String[] args) {
        this(context);
        this.args = args;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTitleTv = findViewById(R.id.dialog_title);
        mContentTv = findViewById(R.id.dialog_content);
        mCancleTv = findViewById(R.id.cancel);
        mConfirmTv = findViewById(R.id.confirm);
        mCancleTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is looked up at click time through the static accessor, so a
                // listener set after show still receives the callback.
                if (getDialogListener(DialogPop.this) != null) {
                    getDialogListener(DialogPop.this).onCancle();
                }
            }
        });
        mConfirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (getDialogListener(DialogPop.this) != null) {
                    getDialogListener(DialogPop.this).onConfirm();
                }
            }
        });
        mTitleTv.setText(titleStr);
        mContentTv.setText(contentStr);
        mConfirmTv.setText(confirmStr);
        mCancleTv.setText(cancleStr);
        // Example: args {"", "Delete?"} hides the title and sets the content, while both buttons
        // keep empty text.
        if (args != null) {
            // A missing or empty first entry hides the title view instead of showing a blank
            // title.
            if (args.length > 0 && !"".equals(args[0])) {
                mTitleTv.setText(args[0]);
            } else {
                mTitleTv.setVisibility(GONE);
            }
            if (args.length > 1) {
                mContentTv.setText(args[1]);
            }
            if (args.length > 2) {
                mConfirmTv.setText(args[2]);
            }
            if (args.length > 3) {
                mCancleTv.setText(args[3]);
            }
        }
    }

    /**
     * Static accessor used by the anonymous click handlers; it returns null when no listener was
     * set.
     */
    public static IDialogLisenter getDialogListener(DialogPop dialogPop){
        return dialogPop.mIPopuLisenter;
    }

    public void setDialogLisenter(IDialogLisenter lisenter) {
        this.mIPopuLisenter = lisenter;
    }
}
