/*
 * Centered popup for choosing a sweep mode from three rows, each with a check mark image. The mode
 * type given to the constructor picks the check mark that is visible at first: 0 for total, 1 for
 * area, 2 for part. Clicking a row moves the check mark to it, closes the popup and reports that
 * row's code, 0, 1 or 2, to the listener set through setIPopuLisenter.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.CenterPopupView;

public class SweepModePop extends CenterPopupView {
    private CustomAdapter mAdapter;

    private ImageView mTotalSelectIv;

    private ImageView mAreaSelectIv;

    private ImageView mPartSelectIv;


    private IPopuPostionLisenter mIPopuLisenter;


    private Context mContext;

    /**
     * Read only in onCreate; a value other than 0, 1 or 2 leaves each check mark at the visibility
     * set in the layout.
     */
    private final int mAppointModeType;

    public SweepModePop(@NonNull Context context,int appointModeType) {
        super(context);
        mContext = context;
        mAppointModeType = appointModeType;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.sweep_mode_popup;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mTotalSelectIv = findViewById(R.id.total_gou);
        mAreaSelectIv = findViewById(R.id.area_gou);
        mPartSelectIv = findViewById(R.id.part_gou);
        if(mAppointModeType==0){
            mTotalSelectIv.setVisibility(VISIBLE);
            mAreaSelectIv.setVisibility(GONE);
            mPartSelectIv.setVisibility(GONE);
        }else if(mAppointModeType==1){
            mTotalSelectIv.setVisibility(GONE);
            mAreaSelectIv.setVisibility(VISIBLE);
            mPartSelectIv.setVisibility(GONE);
        }else if(mAppointModeType==2){
            mTotalSelectIv.setVisibility(GONE);
            mAreaSelectIv.setVisibility(GONE);
            mPartSelectIv.setVisibility(VISIBLE);
        }
        findViewById(R.id.total_rl).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // Every click handler sets all three images, so exactly one check mark is visible
                // afterwards, whatever the previous state was.
                mTotalSelectIv.setVisibility(VISIBLE);
                mAreaSelectIv.setVisibility(GONE);
                mPartSelectIv.setVisibility(GONE);
                dismiss();
                // The listener is called after dismiss; when none is set, the click only closes
                // the popup.
                if(mIPopuLisenter!=null){
                    mIPopuLisenter.onClick(0);
                }
            }
        });
        findViewById(R.id.area_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mTotalSelectIv.setVisibility(GONE);
                mAreaSelectIv.setVisibility(VISIBLE);
                mPartSelectIv.setVisibility(GONE);
                dismiss();
                if(mIPopuLisenter!=null){
                    mIPopuLisenter.onClick(1);
                }
            }
        });
        findViewById(R.id.part_rl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mTotalSelectIv.setVisibility(GONE);
                mAreaSelectIv.setVisibility(GONE);
                mPartSelectIv.setVisibility(VISIBLE);
                dismiss();
                if(mIPopuLisenter!=null){
                    mIPopuLisenter.onClick(2);
                }
            }
        });

    }


    /**
     * Must be set before a row is clicked for the choice to reach the caller.
     */
    public void setIPopuLisenter(IPopuPostionLisenter iRvItemListener){
        mIPopuLisenter = iRvItemListener;
    }

}
