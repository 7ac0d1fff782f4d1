/*
 * Center popup for editing a nickname. onCreate() fills the field with the constructor value. Both
 * buttons dismiss the popup first and then forward the clicked view, so the listener branches on
 * its id and reads the text through getNickName().
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.CenterPopupView;

public class NicknamePop extends CenterPopupView {
    private IPopuClickLisenter mIPopuClickLisenter;
    private EditText mNickNameEt;
    private String mNickName;


    public NicknamePop(@NonNull Context context,String nickName) {
        super(context);
        this.mNickName = nickName;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.nickname_layout;
    }

    public void setIPopuClickLisenter(IPopuClickLisenter lisenter){
        this.mIPopuClickLisenter = lisenter;
    }

    /**
     * Returns trimmed text, or an empty string before onCreate() has found the field.
     */
    public String getNickName(){
        return mNickNameEt != null ? mNickNameEt.getText().toString().trim() : "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also notifies the listener, so the listener must check the view id to
                // tell it from confirm.
                dismiss();
                if(mIPopuClickLisenter != null)mIPopuClickLisenter.onClick(v);
            }
        });
        findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(mIPopuClickLisenter != null)mIPopuClickLisenter.onClick(v);
            }
        });
        mNickNameEt = findViewById(R.id.nick_name_et);
        if(mNickName != null){
            mNickNameEt.setText(mNickName);
            // Places the cursor after the prefilled text; a null nickname leaves the field as the
            // layout defines it.
            mNickNameEt.setSelection(mNickName.length());
        }
    }
}
