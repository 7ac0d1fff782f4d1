/*
 * Popup with three share-target rows (phone, email, user id), each with a check image that marks
 * the current choice. The constructor records the input type and calls setupInputViews.
 * setupInputViews hides all three checks, shows the one matching the type, and wires the row
 * clicks. A click passes the row view to the listener set through setIPopuLisenter and then moves
 * the check to that row. With no listener set, a click changes nothing.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;

public class ShareAttachPopup1 extends BaseView {

    private IPopuClickLisenter mIPopuLisenter;
    /**
     * Input type codes accepted by the constructor. Any other value leaves all three checks
     * hidden.
     */
    private final static int INPUT_USERNAME = 1;
    private final static int INPUT_PHONE = 2;
    private final static int INPUT_EMAIL = 3;
    private int mInputType;


    public ShareAttachPopup1(@NonNull Context context,int inputType) {
        super(context);
        this.mInputType = inputType;
        setupInputViews();
    }

    public void setupInputViews() {
        ImageView phone_iv = findViewById(R.id.phone_iv);
        ImageView email_iv = findViewById(R.id.email_iv);
        ImageView userId_iv = findViewById(R.id.user_id_iv);
        // Start with all checks hidden so that at most one becomes visible in the switch below.
        phone_iv.setVisibility(View.GONE);
        email_iv.setVisibility(View.GONE);
        userId_iv.setVisibility(View.GONE);
        switch (mInputType){
            case INPUT_USERNAME:
                userId_iv.setVisibility(View.VISIBLE);
                break;
            case INPUT_PHONE:
                phone_iv.setVisibility(View.VISIBLE);
                break;
            case INPUT_EMAIL:
                email_iv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // The image locals are captured by these anonymous listeners, so they must stay
        // effectively final. Each handler notifies the listener before it moves the check.
        findViewById(R.id.phone_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    mIPopuLisenter.onClick(v);
                    phone_iv.setVisibility(View.VISIBLE);
                    email_iv.setVisibility(View.GONE);
                    userId_iv.setVisibility(View.GONE);

                }

            }
        });
        findViewById(R.id.email_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    mIPopuLisenter.onClick(v);
                    phone_iv.setVisibility(View.GONE);
                    email_iv.setVisibility(View.VISIBLE);
                    userId_iv.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.user_id_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    mIPopuLisenter.onClick(v);
                    phone_iv.setVisibility(View.GONE);
                    email_iv.setVisibility(View.GONE);
                    userId_iv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setIPopuLisenter(IPopuClickLisenter IPopuLisenter) {
        mIPopuLisenter = IPopuLisenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pop_share;
    }
}
