/*
 * Asks how many recent days of debug data to upload. The radio group stores 1, 2 or 7 in mDay. The
 * upload button closes the dialog and passes that number to the registered listener. Views are
 * built in the constructor, so setTitle works before show(). The window is set to 80% of the
 * screen width.
 */
package com.aliyun.iot.ilop.demo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.DensityUtil;

public class DebugUploadDialog extends Dialog {
    private RadioGroup radioGroup;
    private Button uploadBtn;
    private TextView tvTitle;
    private OnUploadConfirmListener confirmListener;
    /**
     * Stays 1 until the user checks another option. A checked id other than the three handled
     * leaves it unchanged.
     */
    private int mDay = 1;

    public DebugUploadDialog(@NonNull Context context) {
        this(context, R.style.CustomDialog);
    }

    public DebugUploadDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView must run first, because initListener attaches to the views that initView looks
        // up.
        initView(context);
        initListener();
    }

    private void initListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_recent_one:
                        mDay = 1;
                        break;
                    case R.id.rb_recent_two:
                        mDay = 2;
                        break;
                    case R.id.rb_recent_seven:
                        mDay = 7;
                        break;
                }
            }
        });
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback, so the listener runs with it
                // already closed. With no listener set, the click only closes the dialog.
                DebugUploadDialog.this.dismiss();
                if (confirmListener != null) {
                    confirmListener.confirm(mDay);
                }
            }
        });
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.debug_upload_dialog, null);
        radioGroup = view.findViewById(R.id.radio_group);
        uploadBtn = view.findViewById(R.id.upload);
        tvTitle = view.findViewById(R.id.tv_title);
        setContentView(view);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int screenWidth = DensityUtil.getScreenWidth();
        DensityUtil.getScreenHeight();
        // For example, a 1080 px screen gives an 864 px wide window, and the height wraps the
        // content.
        layoutParams.width = (int) (screenWidth * 0.8f);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    public void setOnUploadConfirmListener(OnUploadConfirmListener listener) {
        this.confirmListener = listener;
    }

    public interface OnUploadConfirmListener {
        void confirm(int day);
    }

    /**
     * Sets this dialog's own title view rather than a window title.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }
}
