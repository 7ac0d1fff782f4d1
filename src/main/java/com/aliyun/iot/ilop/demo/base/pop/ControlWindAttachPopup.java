/*
 * Shows an attached popup of five wind levels, 0 to 4, and keeps at most one of them marked as
 * selected. The constructor stores the starting level. onCreate finds the five item layouts,
 * attaches a click handler to each, then applies that level through setDatas. When a listener is
 * set, a tap clears the mark from the other four items, marks the tapped one with setChilderEnable
 * and passes the tapped view to the listener. Every level stays visible.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.AttachPopupView;

public class ControlWindAttachPopup extends AttachPopupView {
    private LinearLayout windLv0;
    private LinearLayout windLv1;
    private LinearLayout windLv2;
    private LinearLayout windLv3;
    private LinearLayout windLv4;
    /**
     * Set through setIPopuLisenter; while it is null, taps change nothing and report nothing.
     */
    private IPopuClickLisenter mIPopuLisenter;
    /**
     * Starting level used once by onCreate; later setDatas calls do not write back to it.
     */
    private int windLv;

    public void setIPopuLisenter(IPopuClickLisenter mIPopuLisenter) {
        this.mIPopuLisenter = mIPopuLisenter;
    }


    public ControlWindAttachPopup(@NonNull Context context, int windLv) {
        super(context);
        this.windLv = windLv;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.control_wind_pop;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        windLv0 = findViewById(R.id.wind_lv0_ll);
        windLv1 = findViewById(R.id.wind_lv1_ll);
        windLv2 = findViewById(R.id.wind_lv2_ll);
        windLv3 = findViewById(R.id.wind_lv3_ll);
        windLv4 = findViewById(R.id.wind_lv4_ll);
        // Each handler sets all five items explicitly, so the result does not depend on which item
        // was marked before.
        windLv0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null){
                    setChilderEnable(windLv0,false);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,true);
                    // The listener is called after the marks change, so the new selection is
                    // already applied to the views.
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        windLv1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null){
                    setChilderEnable(windLv0,true);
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
                    setChilderEnable(windLv0,true);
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
                    setChilderEnable(windLv0,true);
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
                    setChilderEnable(windLv0,true);
                    setChilderEnable(windLv1,true);
                    setChilderEnable(windLv2,true);
                    setChilderEnable(windLv3,true);
                    setChilderEnable(windLv4,false);
                    mIPopuLisenter.onClick(v);
                }
            }
        });
        // Runs last, after the views are found, which is the first point at which setDatas can
        // take effect.
        setDatas(windLv);
    }


    // A disabled item is the selected one: its icon is disabled and its marker is shown
    private void setChilderEnable(LinearLayout linearLayout,boolean enable){
        // Child 0 is the icon and child 1 the marker; an item layout with fewer than two children
        // makes these calls fail on a null view.
        View imageView = linearLayout.getChildAt(0);
        imageView.setEnabled(enable);
        View textView = linearLayout.getChildAt(1);
        if (enable){
            textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    public void setDatas(int windLv) {
        // A call made before onCreate() has found the views is dropped, not kept for later.
        if (windLv0 == null || windLv1 == null || windLv2 == null || windLv3 == null || windLv4 == null){
            return;
        }
        // Resetting first means only the requested level ends up marked: setDatas(2) marks level 2
        // and clears 0, 1, 3 and 4, while setDatas(-1) or setDatas(5) marks none.
        setChilderEnable(windLv0,true);
        setChilderEnable(windLv1,true);
        setChilderEnable(windLv2,true);
        setChilderEnable(windLv3,true);
        setChilderEnable(windLv4,true);
        switch (windLv){
            case 0:
                setChilderEnable(windLv0,false);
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
