/*
 * Builds a centered dialog with one confirm button whose title, content and button text come
 * either from three strings or from a string array. onCreate finds the three text views and
 * applies the strings first, then any array entries, so array values win for each index they
 * cover. The confirm button dismisses the dialog and then notifies the listener given to
 * setDialogLisenter.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.CenterPopupView;

public class SingleDialogPop extends CenterPopupView {
    private TextView mTitleTv, mContentTv, mConfirmTv;
    private String titleStr = "";
    private String contentStr = "";
    private String confirmStr = "";
    private ISingleDialogLisenter mIPopuLisenter;
    private String args[];

    public void setDialogLisenter(ISingleDialogLisenter IPopuLisenter) {
        mIPopuLisenter = IPopuLisenter;
    }

    /**
     * Keeps the title, content and confirm strings that onCreate writes into the views; the argcs
     * value is not stored.
     */
    public SingleDialogPop(@NonNull Context context, String title, String contentStr, String argcs, String confirmStr) {
        this(context);
        this.titleStr = title;
        this.contentStr = contentStr;
        this.confirmStr = confirmStr;
    }

    /**
     * Index 0 is the title, 1 the content and 2 the button text; for example {"Tip", "Saved"} sets
     * the title and content, and the button keeps its empty default.
     */
    public SingleDialogPop(@NonNull Context context, String[] args) {
        this(context);
        this.args = args;
    }


    public SingleDialogPop(@NonNull Context context) {
        super(context);
    }

    //返回自定义弹窗的布局
    @Override
    public int getImplLayoutId() {
        return R.layout.single_dialog_pop;
    }

    //执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
    @Override
    public void onCreate() {
        super.onCreate();
        mTitleTv = findViewById(R.id.dialog_title);
        mContentTv = findViewById(R.id.dialog_content);
        mConfirmTv = findViewById(R.id.confirm);

        // The dialog is dismissed before the callback runs, so with no listener set a tap only
        // closes it.
        mConfirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mIPopuLisenter != null) {
                    mIPopuLisenter.onConfirm();
                }
            }
        });
        mTitleTv.setText(titleStr);
        mContentTv.setText(contentStr);
        mConfirmTv.setText(confirmStr);
        // These run after the plain strings, so each array entry overwrites the matching text; a
        // null or empty array leaves the strings in place.
        if (args != null) {
            if (args.length > 0) {
                mTitleTv.setText(args[0]);
            }

            if (args.length > 1) {
                mContentTv.setText(args[1]);
            }
            if (args.length > 2) {
                mConfirmTv.setText(args[2]);
            }
        }
    }

}
