/*
 * Attach popup offering up to three text options for cleaning areas. showType, set at
 * construction, decides which options and divider lines stay visible. Every option's click goes to
 * the one IPopuClickLisenter, which gets the clicked view and must tell the options apart by it.
 * The listener is read at click time, so it can be set at any point before the user taps.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.lxj.xpopup.core.AttachPopupView;

/**
 * 清扫区域控制相关的弹窗
 */
public class AreaAttachPopup extends AttachPopupView {
    /**
     * Display types for the switch in onCreate. The forbid option is visible in every case; an
     * unknown value matches no case and keeps the layout's own visibility.
     */
    public static final int TOTAL_TYPE = 0;
    public static final int AREA_TYPE = 1;
    public static final int POINT_TYPE = 2;
    public static final int HOUSE_TYPE = 3;
    private IPopuClickLisenter mIPopuLisenter;
    private TextView mAreaTv;
    private TextView mAutoTv;
    private TextView mForbidTv;
    private View line01;
    private View line02;
    /**
     * Defaults to TOTAL_TYPE when the one-argument constructor is used.
     */
    private int showType = TOTAL_TYPE;

    public AreaAttachPopup(@NonNull Context context, int type) {
        this(context);
        // Must be set before onCreate runs, because onCreate's switch reads it.
        showType=type;
    }

    public AreaAttachPopup(@NonNull Context context) {
        super(context);
        Logutils.e("AreaAttachPopup======AreaAttachPopup");
    }

    @Override
    public int getImplLayoutId() {
        Logutils.e("AreaAttachPopup======getImplLayoutId");
        return R.layout.area_attach_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logutils.e("AreaAttachPopup======onCreate");
         mAreaTv = (TextView) findViewById(R.id.area_mode_tv);
         mAutoTv = (TextView) findViewById(R.id.auto_area_tv);
         mForbidTv = (TextView) findViewById(R.id.forbid_tv);
         line01 = findViewById(R.id.line01);
         line02 = findViewById(R.id.line02);
        // TOTAL and POINT leave only forbid visible. AREA keeps area and forbid with line01
        // between them. HOUSE keeps auto and forbid with line02 between them.
        switch (showType) {
            case TOTAL_TYPE:
                mAreaTv.setVisibility(View.GONE);
                mAutoTv.setVisibility(View.GONE);
                line01.setVisibility(View.GONE);
                line02.setVisibility(View.GONE);
                break;
            case AREA_TYPE:
                mAutoTv.setVisibility(View.GONE);
                line02.setVisibility(View.GONE);
                break;
            case POINT_TYPE:
                mAreaTv.setVisibility(View.GONE);
                mAutoTv.setVisibility(View.GONE);
                line01.setVisibility(View.GONE);
                line02.setVisibility(View.GONE);
                break;
            case HOUSE_TYPE:
                mAreaTv.setVisibility(View.GONE);
                line01.setVisibility(View.GONE);
                break;
        }
        mAreaTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener makes the tap do nothing; the popup does not dismiss itself
                // here.
                if (getPopuListener(AreaAttachPopup.this) != null) {
                    getPopuListener(AreaAttachPopup.this).onClick(v);
                }
            }
        });
        mAutoTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopuListener(AreaAttachPopup.this) != null) {
                    getPopuListener(AreaAttachPopup.this).onClick(v);
                }
            }
        });
        mForbidTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopuListener(AreaAttachPopup.this) != null) {
                    getPopuListener(AreaAttachPopup.this).onClick(v);
                }
            }
        });
    }

    private static IPopuClickLisenter getPopuListener(AreaAttachPopup popup) {
        return popup.mIPopuLisenter;
    }

    public void setIPopuLisenter(IPopuClickLisenter IPopuLisenter) {
        mIPopuLisenter = IPopuLisenter;
    }
}
