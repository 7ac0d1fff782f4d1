/*
 * Popup for choosing a water pump level, with an off row and four level rows. The constructor
 * takes a string of allowed levels and, optionally, the current level, then calls initViews.
 * initViews hides every row, marks the current one, shows only rows whose digit appears in the
 * string, and attaches click handlers. A row counts as selected when setChilderEnable has disabled
 * its first child and shown its second. Clicks and setDatas mark one row and clear the other four,
 * and clicks also notify the listener set through setIPopuLisenter.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;

public class WaterAttachPopup1 extends BaseView {

    /**
     * Allowed levels as text. Each digit from 0 to 4 is tested with contains, so separators do not
     * matter. This default is kept when the constructor gets null or an empty string.
     */
    private String waterSpeedGearsNumber = "1,2,3";
    /**
     * Current level given to the three-argument constructor, and 0 with the two-argument one.
     * Neither clicks nor setDatas change it, so getWaterPump returns the constructor value.
     */
    private int mWaterPump;

    private IPopuClickLisenter mIPopuLisenter;

    private LinearLayout mWaterOffLl, waterLv1, waterLv2, waterLv3, waterLv4;

    public WaterAttachPopup1(@NonNull Context context,String waterNumber) {
        super(context);
        // Only a non-null, non-empty string replaces the default "1,2,3".
        if (!(waterNumber == null || "".equals(waterNumber))) {
            waterSpeedGearsNumber = waterNumber;
        }
        initViews();
    }

    public WaterAttachPopup1(@NonNull Context context,String waterNumber, int waterPump) {
        super(context);
        if (!(waterNumber == null || "".equals(waterNumber))) {
            this.waterSpeedGearsNumber = waterNumber;
        }
        this.mWaterPump = waterPump;
        initViews();
    }

    public int getWaterPump() {
        return mWaterPump;
    }

    public void initViews() {
        mWaterOffLl = findViewById(R.id.water_off_ll);
        waterLv1 = findViewById(R.id.water_lv1_ll);
        waterLv2 = findViewById(R.id.water_lv2_ll);
        waterLv3 = findViewById(R.id.water_lv3_ll);
        waterLv4 = findViewById(R.id.water_lv4_ll);

        // All rows start hidden. Only those named in waterSpeedGearsNumber are shown again below.
        mWaterOffLl.setVisibility(View.GONE);
        waterLv1.setVisibility(View.GONE);
        waterLv2.setVisibility(View.GONE);
        waterLv3.setVisibility(View.GONE);
        waterLv4.setVisibility(View.GONE);

        // Marks the row for the current level, and values outside 0 to 4 mark no row. Rows not
        // marked here keep whatever state the layout gives their children.
        if (mWaterPump == 0) {
            setChilderEnable(mWaterOffLl, false);
        }
        if (mWaterPump == 1) {
            setChilderEnable(waterLv1, false);
        }
        if (mWaterPump == 2) {
            setChilderEnable(waterLv2, false);
        }
        if (mWaterPump == 3) {
            setChilderEnable(waterLv3, false);
        }
        if (mWaterPump == 4) {
            setChilderEnable(waterLv4, false);
        }
        // This is a substring test: "0,2,4" shows the off row and levels 2 and 4, and "12" shows
        // levels 1 and 2.
        if (waterSpeedGearsNumber.contains("0")) {
            mWaterOffLl.setVisibility(View.VISIBLE);
        }
        if (waterSpeedGearsNumber.contains("1")) {
            waterLv1.setVisibility(View.VISIBLE);
        }
        if (waterSpeedGearsNumber.contains("2")) {
            waterLv2.setVisibility(View.VISIBLE);
        }
        if (waterSpeedGearsNumber.contains("3")) {
            waterLv3.setVisibility(View.VISIBLE);
        }
        if (waterSpeedGearsNumber.contains("4")) {
            waterLv4.setVisibility(View.VISIBLE);
        }

        // Each handler does nothing when no listener is set. Otherwise it marks its own row,
        // clears the other four, then passes the clicked row view to the listener.
        mWaterOffLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(mWaterOffLl, false);
                    setChilderEnable(waterLv1, true);
                    setChilderEnable(waterLv2, true);
                    setChilderEnable(waterLv3, true);
                    setChilderEnable(waterLv4, true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });

        waterLv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(mWaterOffLl, true);
                    setChilderEnable(waterLv1, false);
                    setChilderEnable(waterLv2, true);
                    setChilderEnable(waterLv3, true);
                    setChilderEnable(waterLv4, true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });

        waterLv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(mWaterOffLl, true);
                    setChilderEnable(waterLv1, true);
                    setChilderEnable(waterLv2, false);
                    setChilderEnable(waterLv3, true);
                    setChilderEnable(waterLv4, true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });

        waterLv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(mWaterOffLl, true);
                    setChilderEnable(waterLv1, true);
                    setChilderEnable(waterLv2, true);
                    setChilderEnable(waterLv3, false);
                    setChilderEnable(waterLv4, true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });

        waterLv4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(mWaterOffLl, true);
                    setChilderEnable(waterLv1, true);
                    setChilderEnable(waterLv2, true);
                    setChilderEnable(waterLv3, true);
                    setChilderEnable(waterLv4, false);
                    mIPopuLisenter.onClick(v);
                }
            }
        });
    }

    public void setIPopuLisenter(IPopuClickLisenter IPopuLisenter) {
        mIPopuLisenter = IPopuLisenter;
    }

    /**
     * false disables child 0 and shows child 1, which marks the row as selected. true enables
     * child 0 and hides child 1. Each row layout needs at least two children, otherwise getChildAt
     * returns null.
     */
    private void setChilderEnable(LinearLayout ll, boolean enable) {
        ll.getChildAt(0).setEnabled(enable);
        View childAt = ll.getChildAt(1);
        if (enable) {
            childAt.setVisibility(View.GONE);
        } else {
            childAt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.homepage_water_pop;
    }

    /**
     * Re-marks the rows for a level supplied by the caller, following the click handlers' pattern
     * but without notifying the listener. It does nothing if any row is missing, and a level
     * outside 0 to 4 leaves every row as it was.
     */
    public void setDatas(int pumpLevel) {
        if (mWaterOffLl != null && waterLv1 != null && waterLv2 != null && waterLv3 != null && waterLv4 != null) {
            switch (pumpLevel) {
                case 0:
                    setChilderEnable(mWaterOffLl, false);
                    setChilderEnable(waterLv1, true);
                    setChilderEnable(waterLv2, true);
                    setChilderEnable(waterLv3, true);
                    setChilderEnable(waterLv4, true);
                    break;
                case 1:
                    setChilderEnable(mWaterOffLl, true);
                    setChilderEnable(waterLv1, false);
                    setChilderEnable(waterLv2, true);
                    setChilderEnable(waterLv3, true);
                    setChilderEnable(waterLv4, true);
                    break;
                case 2:
                    setChilderEnable(mWaterOffLl, true);
                    setChilderEnable(waterLv1, true);
                    setChilderEnable(waterLv2, false);
                    setChilderEnable(waterLv3, true);
                    setChilderEnable(waterLv4, true);
                    break;
                case 3:
                    setChilderEnable(mWaterOffLl, true);
                    setChilderEnable(waterLv1, true);
                    setChilderEnable(waterLv2, true);
                    setChilderEnable(waterLv3, false);
                    setChilderEnable(waterLv4, true);

                    break;
                case 4:
                    setChilderEnable(mWaterOffLl, true);
                    setChilderEnable(waterLv1, true);
                    setChilderEnable(waterLv2, true);
                    setChilderEnable(waterLv3, true);
                    setChilderEnable(waterLv4, false);
                    break;
            }
        }

    }
}
