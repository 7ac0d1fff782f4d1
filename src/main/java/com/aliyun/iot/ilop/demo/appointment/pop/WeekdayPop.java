/*
 * Shows a centered popup with a list of the seven weekdays that the user can tick, in the order
 * Monday to Sunday. onCreate loads the localized day labels and builds one unselected item per
 * day. It pre-ticks every day whose label appears in the given period string, then hands the list
 * to a RecyclerView adapter. A save click dismisses the popup, joins the titles of the ticked
 * items with commas and passes that string to the optional position listener.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;

/**
 * 星期选择
 */
public class WeekdayPop extends CenterPopupView {
    private Context mContext;
    /**
     * Receives the comma-joined titles of the ticked days; if it is null, the save click only
     * dismisses.
     */
    private IPopuPostionLisenter mIPopuLisenter;
    /**
     * Text searched for each day label to decide which days start ticked; null starts with none
     * ticked.
     */
    private String mPeriodString;
    private ArrayList<CustomBean> mCustomBeans;
    private String mondayLabel;
    private String tuesdayLabel;
    private String wednesdayLabel;
    private String thursdayLabel;
    private String fridayLabel;
    private String saturdayLabel;
    private String sundayLabel;

    public WeekdayPop(@NonNull Context context, String mPeriodString) {
        super(context);
        this.mContext = context;
        this.mPeriodString = mPeriodString;
    }

    /**
     * Created at the end of onCreate; the save click reads the current selections back from it.
     */
    private CustomAdapter mAdapter;

    @Override
    public int getImplLayoutId() {
        return R.layout.weekday_custom_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sunday's label comes from the "_0" resource but is placed last in the list below.
        mondayLabel = getResources().getText(R.string.appointment_sweep_period_1).toString();
        tuesdayLabel = getResources().getText(R.string.appointment_sweep_period_2).toString();
        wednesdayLabel = getResources().getText(R.string.appointment_sweep_period_3).toString();
        thursdayLabel = getResources().getText(R.string.appointment_sweep_period_4).toString();
        fridayLabel = getResources().getText(R.string.appointment_sweep_period_5).toString();
        saturdayLabel = getResources().getText(R.string.appointment_sweep_period_6).toString();
        sundayLabel = getResources().getText(R.string.appointment_sweep_period_0).toString();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();


                if (mIPopuLisenter != null) {
                    // Reads the selection state back from the adapter rather than the list built
                    // in onCreate.
                    mCustomBeans = mAdapter.getDatas();
                    StringBuffer stringBuffer=new StringBuffer();
                    // Each ticked title is followed by a comma, so ticking Monday and Friday gives
                    // "<Monday label>,<Friday label>," with a trailing comma. Ticking nothing
                    // gives an empty string.
                    for (CustomBean bean:mCustomBeans){
                        if (bean.isSelect()){
                            stringBuffer.append(bean.getTitle()+",");
                        }
                    }


                    mIPopuLisenter.onClick(stringBuffer.toString());

                }
            }
        });

        // The list order is fixed as Monday through Sunday, and the index-based preset below
        // depends on positions 0 to 6 in that order.
        mCustomBeans = new ArrayList<>();
        mCustomBeans.add(new CustomBean(mondayLabel, false));
        mCustomBeans.add(new CustomBean(tuesdayLabel, false));
        mCustomBeans.add(new CustomBean(wednesdayLabel, false));
        mCustomBeans.add(new CustomBean(thursdayLabel, false));
        mCustomBeans.add(new CustomBean(fridayLabel, false));
        mCustomBeans.add(new CustomBean(saturdayLabel, false));
        mCustomBeans.add(new CustomBean(sundayLabel, false));

        // Uses a substring match, so the comma-joined string made by a save click can be passed
        // back in and re-ticks the same days.
        if (mPeriodString != null) {
            if (mPeriodString.contains(mondayLabel)) {
                mCustomBeans.get(0).setSelect(true);
            }
            if (mPeriodString.contains(tuesdayLabel)) {
                mCustomBeans.get(1).setSelect(true);
            }
            if (mPeriodString.contains(wednesdayLabel)) {
                mCustomBeans.get(2).setSelect(true);
            }
            if (mPeriodString.contains(thursdayLabel)) {
                mCustomBeans.get(3).setSelect(true);
            }
            if (mPeriodString.contains(fridayLabel)) {
                mCustomBeans.get(4).setSelect(true);
            }
            if (mPeriodString.contains(saturdayLabel)) {
                mCustomBeans.get(5).setSelect(true);
            }
            if (mPeriodString.contains(sundayLabel)) {
                mCustomBeans.get(6).setSelect(true);
            }
        }


        // The adapter is built after the preset so that its first drawing already shows the
        // pre-ticked days.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CustomAdapter(mCustomBeans, mContext);
        recyclerView.setAdapter(mAdapter);

    }

    public void setIPopuLisenter(IPopuPostionLisenter iPopuPostionLisenter) {
        this.mIPopuLisenter = iPopuPostionLisenter;
    }
}
