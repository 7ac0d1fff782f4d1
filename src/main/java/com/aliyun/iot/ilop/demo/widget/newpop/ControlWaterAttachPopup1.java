/*
 * A popup for choosing a water level, with an off row and four level rows. Each row is a
 * LinearLayout whose first child is a label and whose second is a selection dot. The gears string
 * decides which rows are shown. setDatas marks the current level by disabling that row's label and
 * showing its dot, and unmarks every other row. Clicking a row marks it the same way and forwards
 * the click to the listener. setDatas may be called again later to show a new level.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;

public class ControlWaterAttachPopup1 extends BaseView {

    private LinearLayout mWaterOffLl;
    private LinearLayout windLv1;
    private LinearLayout windLv2;
    private LinearLayout windLv3;
    private LinearLayout windLv4;
    /**
     * Only used by the single setDatas call at the end of initViews; later level changes go
     * through setDatas directly.
     */
    private int water;
    private IPopuClickLisenter mIPopuLisenter;
    /**
     * Each digit is checked with contains, so order and separators are ignored and it must not be
     * null.
     */
    private String waterSpeedGearsNumber;

    public ControlWaterAttachPopup1(@NonNull Context context, int water,String waterSpeedGearsNumber) {
        super(context);
        this.water = water;
        this.waterSpeedGearsNumber=waterSpeedGearsNumber;
        initViews();
    }

    public void initViews() {
        mWaterOffLl = (LinearLayout) findViewById(R.id.water_off_ll);
        windLv1 = (LinearLayout) findViewById(R.id.wind_lv1_ll);
        windLv2 = (LinearLayout) findViewById(R.id.wind_lv2_ll);
        windLv3 = (LinearLayout) findViewById(R.id.wind_lv3_ll);
        windLv4 = (LinearLayout) findViewById(R.id.wind_lv4_ll);
        // Example: "0124" shows the off row and levels 1, 2 and 4, and hides level 3.
        if (waterSpeedGearsNumber.contains("0")){
            mWaterOffLl.setVisibility(View.VISIBLE);
        }else{
            mWaterOffLl.setVisibility(View.GONE);
        }
        if (waterSpeedGearsNumber.contains("1")){
            windLv1.setVisibility(View.VISIBLE);
        }else{
            windLv1.setVisibility(View.GONE);
        }
        if (waterSpeedGearsNumber.contains("2")){
            windLv2.setVisibility(View.VISIBLE);
        }else{
            windLv2.setVisibility(View.GONE);
        }
        if (waterSpeedGearsNumber.contains("3")){
            windLv3.setVisibility(View.VISIBLE);
        }else{
            windLv3.setVisibility(View.GONE);
        }
        if (waterSpeedGearsNumber.contains("4")){
            windLv4.setVisibility(View.VISIBLE);
        }else{
            windLv4.setVisibility(View.GONE);
        }
        // The five handlers repeat setDatas's marking for the clicked row. They do this only when
        // a listener is set, so without one a click leaves the selection unchanged.
        mWaterOffLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(mWaterOffLl,false);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        windLv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(mWaterOffLl,true);
                    setChilderEnable(windLv1,false);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        windLv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(mWaterOffLl,true);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,false);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        windLv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(mWaterOffLl,true);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,false);
                    setChilderEnable(windLv4,true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        windLv4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(mWaterOffLl,true);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,false);
                    mIPopuLisenter.onClick(v);
                }
            }
        });

        // Called last, after every row has been found, so the null guard in setDatas passes and
        // the initial level is marked.
        setDatas(water);

    }

    @Override
    public int getLayoutId() {
        return R.layout.control_water_pop;
    }


    /**
     *
     * @param water 风量
     */
    public void setDatas(int water){
        // Returns without changes if any row is missing, for example when an id is absent from the
        // layout.
        if(mWaterOffLl==null || windLv1 == null || windLv2 == null || windLv3 == null || windLv4 == null){
            return;
        }
        // 隐藏，并将它们的子布局enable
        setChilderEnable(mWaterOffLl,true);
        setChilderEnable(windLv1,true);
        setChilderEnable(windLv2,true);
        setChilderEnable(windLv3,true);
        setChilderEnable(windLv4,true);

        // Example: water = 2 disables windLv2's label and shows its dot. A value outside 0..4
        // matches no case and leaves all rows unmarked.
        switch (water){
            case 0:
                setChilderEnable(mWaterOffLl,false);
                break;
            case 1:
                setChilderEnable(windLv1,false);
                break;
            case 2:
                setChilderEnable(windLv2,false);
                break;
            case 3:
                setChilderEnable(windLv3,false);
                break;
            case 4:
                setChilderEnable(windLv4,false);
                break;
        }
    }

    public void setIPopuLisenter(IPopuClickLisenter IPopuLisenter) {
        mIPopuLisenter = IPopuLisenter;
    }

    /**
     * Requires each row to have at least two children: index 0 is the label whose enabled state is
     * toggled, and index 1 is the dot. A disabled label with a visible dot marks the row as
     * selected.
     */
    private void setChilderEnable(LinearLayout linearLayout,boolean enable){
        View childAt = linearLayout.getChildAt(0);
        childAt.setEnabled(enable);
        View dot = linearLayout.getChildAt(1);
        if(enable){
            dot.setVisibility(View.GONE);
        }else{
            dot.setVisibility(View.VISIBLE);
        }
    }
}
