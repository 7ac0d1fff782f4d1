/*
 * Shows a horizontal attach popup for choosing a fan level from five rows, numbered 0 to 4.
 * onCreate finds the rows, shows or hides rows 0 to 3 from a gear string, marks the row for the
 * current work mode, and wires each row to mark itself and forward the click. A row counts as
 * selected when setChilderEnable has disabled its first child and shown its second. setDatas
 * re-marks the selection from a numeric level, but only after onCreate has found the views.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.lxj.xpopup.core.HorizontalAttachPopupView;

/**
 * 风量popup 0风量逻辑考虑
 */
public class WindAttachPopup extends HorizontalAttachPopupView {
    /**
     * Each row is a container whose first child is the tappable item and whose second child is the
     * selection marker.
     */
    private LinearLayout windLv0;//0级，仅拖地下有
    private LinearLayout windLv1;//1档
    private LinearLayout windLv2;//2档
    private LinearLayout windLv3;//3档
    private LinearLayout windLv4;//4档
    /**
     * Matched in onCreate: "mop" marks row 0, "quiet" row 1, "auto" row 2, "strong" row 3; any
     * other value marks no row.
     */
    private String mWorkNoisy;//当前正在工作的模式

    private IPopuClickLisenter mIPopuLisenter;
    /**
     * Read as a set of digit characters: "013" shows rows 0, 1 and 3 and hides row 2.
     */
    private String mFanControlGearsNumber;


    public WindAttachPopup(@NonNull Context context){
        super(context);
    }

    public WindAttachPopup(@NonNull Context context, String workNoisy) {
        super(context);
        this.mWorkNoisy=workNoisy;
    }

    public WindAttachPopup(@NonNull Context context, String workNoisy, String fanControlGearsNumber) {
        super(context);
        mWorkNoisy=workNoisy;
        mFanControlGearsNumber=fanControlGearsNumber;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.homepage_wind_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        windLv0 = findViewById(R.id.wind_lv0_ll);
        windLv1 = findViewById(R.id.wind_lv1_ll);
        windLv2 = findViewById(R.id.wind_lv2_ll);
        windLv3 = findViewById(R.id.wind_lv3_ll);
        windLv4 = findViewById(R.id.wind_lv4_ll);
        // With a null gear string the rows keep their layout visibility. Row 4 is never hidden
        // here, whatever the string holds.
        if (mFanControlGearsNumber!=null){
            //根据可控的风量档位显示
            if (mFanControlGearsNumber.contains("0")){
                windLv0.setVisibility(View.VISIBLE);
            }else{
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
        }

        // The null check is needed because a switch on a null String throws.
        if (mWorkNoisy!=null){

            switch (mWorkNoisy){
                case "mop":
                    // Only the matching row is marked; the others keep their layout state, since
                    // nothing else has been marked yet at creation.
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

        // All five listeners follow one pattern: when a listener is set, mark this row, clear the
        // other four, then forward the click. Without a listener a tap changes nothing on screen.
        windLv0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIPopuLisenter!=null){
                    setChilderEnable(windLv0,false);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,true);
                    // The tapped row's view is forwarded, so the receiver can tell the level from
                    // its id.
                    mIPopuLisenter.onClick(view);
                }
            }
        });
        windLv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIPopuLisenter!=null){
                    setChilderEnable(windLv0,true);
                    setChilderEnable(windLv1,false);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,true);
                    mIPopuLisenter.onClick(view);
                }
            }
        });
        windLv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIPopuLisenter!=null){

                    setChilderEnable(windLv0,true);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,false);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,true);
                    mIPopuLisenter.onClick(view);
                }
            }
        });
        windLv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIPopuLisenter!=null){

                    setChilderEnable(windLv0,true);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,false);
                    setChilderEnable(windLv4,true);
                    mIPopuLisenter.onClick(view);
                }
            }
        });
        windLv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIPopuLisenter!=null){
                    setChilderEnable(windLv0,true);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,false);
                    mIPopuLisenter.onClick(view);
                }
            }
        });
    }
    /**
     * Returns early when called before onCreate, since the rows are still null. Example:
     * setDatas(2) marks row 2 and clears rows 0, 1, 3 and 4. Values outside 0 to 4 change nothing.
     */
    public void setDatas(int wind){
        if (windLv0==null||windLv1==null||windLv2==null||windLv3==null||windLv4==null){
            return;
        }
        Logutils.e("set wind==="+wind);
        switch (wind){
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

    /**
     * Needs each row to have at least two children. Passing false disables child 0 and shows child
     * 1, marking the row as selected; passing true reverses both and marks it unselected.
     */
    private void setChilderEnable(LinearLayout layout,boolean b){
        View child = layout.getChildAt(0);
        child.setEnabled(b);
        View lineView = layout.getChildAt(1);
        if (b){
            lineView.setVisibility(View.GONE);
        }else{
            lineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must be set before row taps take effect, since every row listener checks it first.
     */
    public void setIPopuLisenter(IPopuClickLisenter lisenter){
        mIPopuLisenter=lisenter;
    }
}
