/*
 * Horizontal attached popup for choosing a water pump gear: an off row plus levels 1 to 4, each a
 * LinearLayout. The gear string decides which rows are visible, and the pump value decides which
 * row starts marked as current. Clicks and setDatas then move that mark. setChilderEnable does the
 * marking: the current row's first child is disabled and its second child shown. Each other row
 * touched by the same pass has its first child enabled and its second child hidden. Clicks change
 * nothing and notify no one until an IPopuClickLisenter is set.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.HorizontalAttachPopupView;

/**
 * 水泵档位弹窗
 */
public class WaterAttachPopup extends HorizontalAttachPopupView {
    private LinearLayout mWaterOffLl, waterLv1, waterLv2, waterLv3, waterLv4;
    /**
     * Current gear in the range 0 to 4, where 0 is the off row; the two-argument constructor
     * leaves it at 0, so the off row starts marked.
     */
    private int mWaterPump;
    /**
     * Gear digits that decide which rows are shown; a null or empty constructor argument keeps
     * this default of levels 1 to 3 with no off row.
     */
    private String waterSpeedGearsNumber = "1,2,3";
    private IPopuClickLisenter mIPopuLisenter;

    public WaterAttachPopup(@NonNull Context context, String waterSpeedGearsNumber) {
        super(context);
        if (waterSpeedGearsNumber == null || "".equals(waterSpeedGearsNumber)) {
        } else {
            this.waterSpeedGearsNumber = waterSpeedGearsNumber;
        }

    }

    public WaterAttachPopup(@NonNull Context context, String waterSpeedGearsNumber, int pump) {
        super(context);
        if (waterSpeedGearsNumber == null || "".equals(waterSpeedGearsNumber)) {
        } else {
            this.waterSpeedGearsNumber = waterSpeedGearsNumber;
        }
        mWaterPump = pump;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.homepage_water_pop; //自己设计
    }

    //执行初始化操作，比如：findView，设置点击，或者任何你弹窗内的业务逻辑
    @Override
    public void onCreate() {
        super.onCreate();
        mWaterOffLl = findViewById(R.id.water_off_ll);
        waterLv1 = findViewById(R.id.water_lv1_ll);
        waterLv2 = findViewById(R.id.water_lv2_ll);
        waterLv3 = findViewById(R.id.water_lv3_ll);
        waterLv4 = findViewById(R.id.water_lv4_ll);
        // Every row is hidden first and shown again only if its digit appears, so a digit missing
        // from the gear string keeps its row gone.
        mWaterOffLl.setVisibility(GONE);
        waterLv1.setVisibility(GONE);
        waterLv2.setVisibility(GONE);
        waterLv3.setVisibility(GONE);
        waterLv4.setVisibility(GONE);

        // Only the current row is marked here; the other rows keep their children as the layout
        // defines them. For example, pump 2 disables the first child of waterLv2 and shows its
        // second child. A value outside 0 to 4 marks no row.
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
        // contains is a substring test on the whole string, so "0,2" shows the off row and level
        // 2, and "12" shows levels 1 and 2.
        if (waterSpeedGearsNumber.contains("0")) {
            mWaterOffLl.setVisibility(VISIBLE);
        }
        if (waterSpeedGearsNumber.contains("1")) {
            waterLv1.setVisibility(VISIBLE);
        }
        if (waterSpeedGearsNumber.contains("2")) {
            waterLv2.setVisibility(VISIBLE);
        }
        if (waterSpeedGearsNumber.contains("3")) {
            waterLv3.setVisibility(VISIBLE);
        }
        if (waterSpeedGearsNumber.contains("4")) {
            waterLv4.setVisibility(VISIBLE);
        }


        // Each click handler marks its own row, clears the mark on all the others, then passes the
        // clicked view to the listener.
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

    /**
     * Moves the mark to the given gear without calling the listener. It returns before onCreate,
     * because the row views are still null, and a value outside 0 to 4 changes nothing. mWaterPump
     * is not updated here.
     */
    public void setDatas(int data) {
        if (mWaterOffLl == null || waterLv1 == null || waterLv2 == null || waterLv3 == null || waterLv4 == null) {
            return;
        }
        switch (data) {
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

    public void setIPopuLisenter(IPopuClickLisenter IPopuLisenter) {
        mIPopuLisenter = IPopuLisenter;
    }

    //传进去是否要设置无效，view
    private void setChilderEnable(LinearLayout ll, boolean b) {
        View childAt = ll.getChildAt(0);
        childAt.setEnabled(b);
        View childAt1 = ll.getChildAt(1);
        if (b) {
            childAt1.setVisibility(GONE);
        } else {
            childAt1.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the pump value from the constructor; neither clicks nor setDatas change it.
     */
    public int getWaterPump() {
        return mWaterPump;
    }

}
