/*
 * Shows an attached popup of five choices, an off item and four levels, and keeps at most one of
 * them marked as selected. The constructor stores the starting selection and a string of allowed
 * gear digits. onCreate looks up the five item layouts, hides each item whose digit is absent from
 * that string, wires the click handlers, then applies the stored selection through setDatas. A tap
 * moves the mark to the tapped item with setChilderEnable and then hands the tapped view to the
 * listener set by setIPopuLisenter.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.AttachPopupView;

public class ControlWaterAttachPopup extends AttachPopupView {
    private LinearLayout mWaterOffLl;
    private LinearLayout windLv1;
    private LinearLayout windLv2;
    private LinearLayout windLv3;
    private LinearLayout windLv4;
    /**
     * Receives every item tap; while it is null, taps neither change the selection nor get
     * reported.
     */
    private IPopuClickLisenter mIPopuLisenter;
    /**
     * Starting selection, read once by onCreate, where 0 selects the off item and 1 to 4 the
     * levels; setDatas does not write back to it.
     */
    private int water;
    /**
     * Matched by plain substring search for each digit, so "024" shows the off item, level 2 and
     * level 4; it must be non-null, since onCreate calls contains on it.
     */
    private String waterSpeedGearsNumber;

    public void setIPopuLisenter(IPopuClickLisenter mIPopuLisenter) {
        this.mIPopuLisenter = mIPopuLisenter;
    }


    public ControlWaterAttachPopup(@NonNull Context context, int water,String waterSpeedGearsNumber) {
        super(context);
        this.water = water;
        this.waterSpeedGearsNumber = waterSpeedGearsNumber;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.control_water_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWaterOffLl = findViewById(R.id.water_off_ll);
        windLv1 = findViewById(R.id.wind_lv1_ll);
        windLv2 = findViewById(R.id.wind_lv2_ll);
        windLv3 = findViewById(R.id.wind_lv3_ll);
        windLv4 = findViewById(R.id.wind_lv4_ll);

        // Visibility only hides an item; setDatas ignores visibility, so it can still mark a
        // hidden item as selected.
        if (waterSpeedGearsNumber.contains("0")){
            mWaterOffLl.setVisibility(View.VISIBLE);
        }else {
            mWaterOffLl.setVisibility(View.GONE);
        }

        if (waterSpeedGearsNumber.contains("1")){
            windLv1.setVisibility(View.VISIBLE);
        }else {
            windLv1.setVisibility(View.GONE);
        }

        if (waterSpeedGearsNumber.contains("2")){
            windLv2.setVisibility(View.VISIBLE);
        }else {
            windLv2.setVisibility(View.GONE);
        }

        if (waterSpeedGearsNumber.contains("3")){
            windLv3.setVisibility(View.VISIBLE);
        }else {
            windLv3.setVisibility(View.GONE);
        }

        if (waterSpeedGearsNumber.contains("4")){
            windLv4.setVisibility(View.VISIBLE);
        }else {
            windLv4.setVisibility(View.GONE);
        }
        mWaterOffLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored entirely, and the previous selection stays
                // shown.
                if (mIPopuLisenter != null){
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
                if (mIPopuLisenter != null){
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
                if (mIPopuLisenter != null){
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
                if (mIPopuLisenter != null){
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
                if (mIPopuLisenter != null){
                    setChilderEnable(mWaterOffLl,true);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,false);
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        setDatas(water);
    }


    // A disabled item is the selected one: its icon is disabled and its marker is shown
    private void setChilderEnable(LinearLayout linearLayout,boolean enable){
        // Child 0 is taken as the icon and child 1 as the marker, so each item layout needs at
        // least two children or these calls fail on a null view.
        View imageView = linearLayout.getChildAt(0);
        imageView.setEnabled(enable);
        View textView = linearLayout.getChildAt(1);
        if (enable){
            textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void setDatas(int water) {
        // Before onCreate these fields are still null, so an early call is dropped rather than
        // kept; onCreate covers the start by calling setDatas itself.
        if (mWaterOffLl == null || windLv1 == null || windLv2 == null || windLv3 == null || windLv4 == null){
            return;
        }
        // Clearing all five first keeps at most one item marked; a value outside 0 to 4 matches no
        // case, so setDatas(5) leaves every item unmarked.
        setChilderEnable(mWaterOffLl,true);
        setChilderEnable(windLv1,true);
        setChilderEnable(windLv2,true);
        setChilderEnable(windLv3,true);
        setChilderEnable(windLv4,true);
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
}
