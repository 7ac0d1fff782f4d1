/*
 * An input dialog whose title, confirm, cancel and text field views are public fields for the
 * caller to wire up. The fields are looked up in onCreate, so they stay null until the dialog is
 * created or first shown.
 */
package com.aliyun.iot.ilop.demo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.iot.ilop.demo.R;

/**
 * 自定义输入弹框
 */
public class MyInputDialog extends Dialog {

    public TextView titleTv;
    public TextView confirmTv;
    public TextView cancleTv;

    public EditText inputEt;

    public MyInputDialog(Context context) {
        super(context, R.style.Translucent_NoTitle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        // Outside touches are ignored, but the back key can still cancel because cancelable is
        // left at its default.
        setCanceledOnTouchOutside(false);

        titleTv = (TextView) findViewById(R.id.titleTv);

        confirmTv = (TextView) findViewById(R.id.confirmTv);
        cancleTv = (TextView) findViewById(R.id.cancleTv);

        inputEt = (EditText) findViewById(R.id.nameEt);
    }
}
