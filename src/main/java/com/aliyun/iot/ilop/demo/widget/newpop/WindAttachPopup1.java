/*
 * Shows a popup of up to five selectable wind rows, windLv0 to windLv4. A row counts as chosen
 * when its first child is disabled and its second child is visible, and every method changes rows
 * only through setChilderEnable, which applies that pair of changes. The string constructors store
 * their arguments and then call initViews. initViews finds the rows, hides rows whose digit is
 * missing from the gear list, marks a starting row from the work mode and installs the click
 * handlers. Each click, and each setDatas call with a value from 0 to 4, resets all five rows so
 * that only one stays marked.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.util.Logutils;

/**
 * @description: 弹窗的布局
 */
public class WindAttachPopup1 extends BaseView {

    /**
     * These stay null under the one-argument constructor, because it never calls initViews.
     */
    private LinearLayout windLv0,windLv1,windLv2,windLv3, windLv4;
    /**
     * Receives row clicks. Until it is set, tapping a row changes nothing.
     */
    private IPopuClickLisenter mIPopuLisenter;
    /**
     * Work mode name that chooses the row marked at start; see the switch in initViews.
     */
    private String mWorkNoisy;
    /**
     * Checked digit by digit with contains, so any string holding "2" shows row 2 whatever else it
     * holds.
     */
    private String mFanControlGearsNumber;//风量档位数，0,1,2,3,4

    /**
     * Leaves every row field unset, so setDatas returns without effect on a popup built this way.
     */
    public WindAttachPopup1(@NonNull Context context) {
        super(context);

    }

    public WindAttachPopup1(@NonNull Context context, String workNoisy) {
        super(context);
        mWorkNoisy = workNoisy;
        initViews();
    }

    /**
     * Both fields are assigned before initViews because initViews reads them.
     */
    public WindAttachPopup1(@NonNull Context context, String workNoisy, String fanControlGearsNumber) {
        super(context);
        mWorkNoisy = workNoisy;
        mFanControlGearsNumber = fanControlGearsNumber;
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.homepage_wind_pop;
    }

    public void initViews() {
        windLv0 = findViewById(R.id.wind_lv0_ll);
        windLv1 = findViewById(R.id.wind_lv1_ll);
        windLv2 = findViewById(R.id.wind_lv2_ll);
        windLv3 = findViewById(R.id.wind_lv3_ll);
        windLv4 = findViewById(R.id.wind_lv4_ll);
        // A null gear list leaves each row's visibility as the layout defines it. Otherwise, for
        // example, "1,3" shows rows 1 and 3 and hides rows 0, 2 and 4.
        if (mFanControlGearsNumber != null){
            if (mFanControlGearsNumber.contains("0")){
                windLv0.setVisibility(View.VISIBLE);
            }else {
                windLv0.setVisibility(View.GONE);
            }
            if (mFanControlGearsNumber.contains("1")){
                windLv1.setVisibility(View.VISIBLE);
            }else{
                windLv1.setVisibility(View.GONE);
            }
            if (mFanControlGearsNumber.contains("2")){
                windLv2.setVisibility(View.VISIBLE);
            }else{
                windLv2.setVisibility(View.GONE);
            }
            if (mFanControlGearsNumber.contains("3")){
                windLv3.setVisibility(View.VISIBLE);
            }else{
                windLv3.setVisibility(View.GONE);
            }
            if (mFanControlGearsNumber.contains("4")){
                windLv4.setVisibility(View.VISIBLE);
            }else{
                windLv4.setVisibility(View.GONE);
            }

        }
        // Marks the starting row by mode: mop is row 0, quiet row 1, auto row 2 and strong row 3.
        // No mode maps to row 4, any other string marks nothing, and the other rows are not reset
        // here.
        if (mWorkNoisy != null) {
            switch (mWorkNoisy) {
                case "mop":
                    setChilderEnable(windLv0,false);
                    break;
                case "quiet":
                    setChilderEnable(windLv1,false);
                    break;
                case "auto":
                    setChilderEnable(windLv2,false);
                    break;
                case "strong":
                    setChilderEnable(windLv3,false);
                    break;
            }
        }
        // Each handler marks its own row and unmarks the other four. It then passes the clicked
        // row view, not a level number, to the listener.
        windLv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null)  {
                    setChilderEnable(windLv0,false);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        windLv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null)  {
                    setChilderEnable(windLv0,true);
                    setChilderEnable(windLv1,false);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        windLv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null)  {
                    setChilderEnable(windLv0,true);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,false);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        windLv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null)  {
                    setChilderEnable(windLv0,true);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,false);
                    setChilderEnable(windLv4,true);
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        windLv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null)  {
                    setChilderEnable(windLv0,true);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,false);
                    mIPopuLisenter.onClick(v);
                }
            }
        });

    }

    /**
     * With someEnable false, child 0 is disabled and child 1 becomes visible; with true, both
     * changes reverse. The row needs at least two children, since getChildAt returns null past the
     * last one.
     */
    private void setChilderEnable(LinearLayout layout,  boolean someEnable) {
        View child1 = layout.getChildAt(0);
        child1.setEnabled(someEnable);
        View child2 = layout.getChildAt(1);
        if (someEnable) {
            child2.setVisibility(View.GONE);
        }else {
            child2.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Marks the row for level windLv without calling the listener; for example, 2 marks windLv2
     * and unmarks the other four. Values outside 0 to 4 leave every row unchanged.
     */
    public void setDatas(int windLv) {
        // The rows are null when initViews never ran, as with the one-argument constructor.
        if(windLv0 == null || windLv1 == null || windLv2 == null || windLv3 == null || windLv4 == null){
            return;
        }
        Logutils.e("set wind===" + windLv);
        switch (windLv) {
            case 0:
                setChilderEnable(windLv0,false);
                setChilderEnable(windLv1,true);
                setChilderEnable(windLv2,true);
                setChilderEnable(windLv3,true);
                setChilderEnable(windLv4,true);
                break;
            case 1:
                setChilderEnable(windLv0,true);
                setChilderEnable(windLv1,false);
                setChilderEnable(windLv2,true);
                setChilderEnable(windLv3,true);
                setChilderEnable(windLv4,true);
                break;
            case 2:
                setChilderEnable(windLv0,true);
                setChilderEnable(windLv1,true);
                setChilderEnable(windLv2,false);
                setChilderEnable(windLv3,true);
                setChilderEnable(windLv4,true);
                break;
            case 3:
                setChilderEnable(windLv0,true);
                setChilderEnable(windLv1,true);
                setChilderEnable(windLv2,true);
                setChilderEnable(windLv3,false);
                setChilderEnable(windLv4,true);
                break;
            case 4:
                setChilderEnable(windLv0,true);
                setChilderEnable(windLv1,true);
                setChilderEnable(windLv2,true);
                setChilderEnable(windLv3,true);
                setChilderEnable(windLv4,false);
                break;
        }
    }

    public void setIPopuLisenter(IPopuClickLisenter lisenter){
        mIPopuLisenter = lisenter;
    }

}
