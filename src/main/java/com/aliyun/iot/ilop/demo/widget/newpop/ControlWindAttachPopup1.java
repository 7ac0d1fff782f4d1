/*
 * Shows a row per fan level (0 to 4) and marks one as selected, hiding rows for levels the device
 * does not list. The constructor stores the starting level and the gear string before initView
 * runs, because initView reads both. initView filters rows by the string, wires the click
 * handlers, then calls setDatas to mark the starting level. A row is marked by calling
 * setChilderEnable with false, which disables its first child and shows its second, while every
 * other row gets true. Callers attach the listener with setIPopuLisenter, and taps move the mark
 * only once a listener is set.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;

public class ControlWindAttachPopup1 extends BaseView {


    private LinearLayout windLv0;
    private LinearLayout windLv1;
    private LinearLayout windLv2;
    private LinearLayout windLv3;
    private LinearLayout windLv4;

    private IPopuClickLisenter mIPopuLisenter;
    /**
     * Digits in this string decide which of rows 0 to 3 stay visible. A null value leaves every
     * row as the layout defines it.
     */
    private String mFanControlGearsNumber;
    /**
     * Starting level handed to setDatas at the end of initView; later taps and setDatas calls do
     * not update it.
     */
    private int windLv;

    public ControlWindAttachPopup1(@NonNull Context context, int windLv, String fanControlGearsNumber) {
        super(context);
        this.windLv = windLv;
        mFanControlGearsNumber = fanControlGearsNumber;
        initView();
    }

    public void initView() {

        windLv0 = findViewById(R.id.wind_lv0_ll);
        windLv1 = findViewById(R.id.wind_lv1_ll);
        windLv2 = findViewById(R.id.wind_lv2_ll);
        windLv3 = findViewById(R.id.wind_lv3_ll);
        windLv4 = findViewById(R.id.wind_lv4_ll);
        // Each check is a substring test, so "013" keeps rows 0, 1 and 3 visible and hides row 2.
        // Row 4 is never tested here and keeps its layout visibility.
        if (mFanControlGearsNumber != null) {
            if (mFanControlGearsNumber.contains("0")) {
                windLv0.setVisibility(View.VISIBLE);
            } else {
                windLv0.setVisibility(View.GONE);
            }
            if (mFanControlGearsNumber.contains("1")) {
                windLv1.setVisibility(View.VISIBLE);
            } else {
                windLv1.setVisibility(View.GONE);
            }
            if (mFanControlGearsNumber.contains("2")) {
                windLv2.setVisibility(View.VISIBLE);
            } else {
                windLv2.setVisibility(View.GONE);
            }
            if (mFanControlGearsNumber.contains("3")) {
                windLv3.setVisibility(View.VISIBLE);
            } else {
                windLv3.setVisibility(View.GONE);
            }
        }

        // With no listener a tap does nothing, not even move the mark, so the mark only moves when
        // the tap is also reported.
        windLv0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(windLv0, false);
                    setChilderEnable(windLv1, true);
                    setChilderEnable(windLv2, true);
                    setChilderEnable(windLv3, true);
                    setChilderEnable(windLv4, true);

                    mIPopuLisenter.onClick(v);
                }
            }
        });

        windLv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(windLv0, true);
                    setChilderEnable(windLv1, false);
                    setChilderEnable(windLv2, true);
                    setChilderEnable(windLv3, true);
                    setChilderEnable(windLv4, true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });

        windLv2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(windLv0, true);
                    setChilderEnable(windLv1, true);
                    setChilderEnable(windLv2, false);
                    setChilderEnable(windLv3, true);
                    setChilderEnable(windLv4, true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });

        windLv3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(windLv0, true);
                    setChilderEnable(windLv1, true);
                    setChilderEnable(windLv2, true);
                    setChilderEnable(windLv3, false);
                    setChilderEnable(windLv4, true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });

        windLv4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    setChilderEnable(windLv0, true);
                    setChilderEnable(windLv1, true);
                    setChilderEnable(windLv2, true);
                    setChilderEnable(windLv3, true);
                    setChilderEnable(windLv4, false);
                    mIPopuLisenter.onClick(v);
                }
            }
        });

        // Runs last because setChilderEnable needs all five rows found above.
        setDatas(windLv);
    }

    /**
     * Clears every mark first, then marks the row whose index equals windLv, so a value outside 0
     * to 4 leaves all five rows unmarked. The null check turns a call made before the rows are
     * found into a no-op.
     */
    public void setDatas(int windLv) {
        if (windLv0 != null && windLv1 != null && windLv2 != null && windLv3 != null && windLv4 != null) {

            setChilderEnable(windLv0, true);
            setChilderEnable(windLv1, true);
            setChilderEnable(windLv2, true);
            setChilderEnable(windLv3, true);
            setChilderEnable(windLv4, true);

            switch (windLv) {
                case 0:
                    setChilderEnable(windLv0, false);
                    break;
                case 1:
                    setChilderEnable(windLv1, false);
                    break;
                case 2:
                    setChilderEnable(windLv2, false);
                    break;
                case 3:
                    setChilderEnable(windLv3, false);
                    break;
                case 4:
                    setChilderEnable(windLv4, false);
                    break;
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.control_wind_pop;
    }

    public void setIPopuLisenter(IPopuClickLisenter iPopuLisenter) {
        mIPopuLisenter = iPopuLisenter;
    }

    /**
     * Expects each row to hold at least two children. Child 0 is enabled while the row is
     * unmarked, and child 1 is shown only when the row is marked (enable false). With fewer
     * children getChildAt returns null and the call throws.
     */
    private void setChilderEnable(LinearLayout view, boolean enable) {
        View checkSign = view.getChildAt(0);
        checkSign.setEnabled(enable);
        View checkSign1 = view.getChildAt(1);
        if (enable) {
            checkSign1.setVisibility(View.GONE);
        } else {
            checkSign1.setVisibility(View.VISIBLE);
        }
    }
}
