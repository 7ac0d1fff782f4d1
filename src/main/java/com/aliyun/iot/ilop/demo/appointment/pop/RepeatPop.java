/*
 * Attached popup that lets the user pick how an appointment repeats: one time, every day,
 * weekdays, weekend or custom. onCreate builds the five options in that fixed order and marks the
 * one whose text equals the period string given to the constructor. It then shows them through
 * RepeatAdapter, with this popup as the click listener. A click on a preset is reported to the
 * listener from setIPopuLisenter with the option's title. A click on the last, custom option opens
 * WeekdayPop and later reports whatever value that popup returns.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;

public class RepeatPop extends AttachPopupView implements IRvItemListener{

    private ArrayList<RepeatBean> mRepeatBeans;

    private IRvItemListener mIPopuLisenter;

    private RepeatAdapter mAdapter;

    /**
     * Current period text; it is compared with the localized option strings to preselect a row and
     * is handed on to WeekdayPop.
     */
    private String mPeriodString;


    private Context mContext;




    public RepeatPop(@NonNull Context context,String opriodStr) {
        super(context);
        mContext = context;
        mPeriodString = opriodStr;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.repeat_attach_popup;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        String stringOneTime = mContext.getString(R.string.appoint_one_time);
        String stringEveryDay = mContext.getString(R.string.appointment_sweep_period_everyday);
        String stringWorkDay = mContext.getString(R.string.appointment_sweep_period_weekday);
        String stringWeekEnd = mContext.getString(R.string.appointment_sweep_period_weekend);
        String stringCustom = mContext.getString(R.string.appointment_sweep_period_custom);
        mRepeatBeans = new ArrayList<>();
        mRepeatBeans.add(new RepeatBean(stringOneTime, false));
        mRepeatBeans.add(new RepeatBean(stringEveryDay, false));
        mRepeatBeans.add(new RepeatBean(stringWorkDay, false));
        mRepeatBeans.add(new RepeatBean(stringWeekEnd, false));
        mRepeatBeans.add(new RepeatBean(stringCustom, false));
        // The indexes below must match the add order above. Any text that equals none of the five
        // strings falls back to the custom row at index 4.
        if(stringCustom.equals(mPeriodString)){
            mRepeatBeans.get(4).setSelect(true);
        }else if(stringOneTime.equals(mPeriodString)){
            mRepeatBeans.get(0).setSelect(true);
        }else if(stringWorkDay.equals(mPeriodString)){
            mRepeatBeans.get(2).setSelect(true);
        }else if(stringWeekEnd.equals(mPeriodString)){
            mRepeatBeans.get(3).setSelect(true);
        }else if(stringEveryDay.equals(mPeriodString)){
            mRepeatBeans.get(1).setSelect(true);
        }else{
            mRepeatBeans.get(4).setSelect(true);
        }
        mAdapter = new RepeatAdapter(mRepeatBeans, mContext);
        mAdapter.setIRvItemListener(this);
        recyclerView.setAdapter(mAdapter);

    }


    @Override
    public void onItemClick(int position, Object data) {
        // The last row is custom; its result comes from WeekdayPop, and this popup closes only
        // when that popup answers.
        if(position == mRepeatBeans.size()-1){
            //自定义弹框
            WeekdayPop weekdayPop = new WeekdayPop(mContext,mPeriodString);
            weekdayPop.setIPopuLisenter(new IPopuPostionLisenter() {
                @Override
                public void onClick(Object str) {
                    RepeatPop.this.dismiss();
                    if(mIPopuLisenter!=null){
                        // Reports the custom row's position together with the object WeekdayPop
                        // supplied, instead of a title.
                        mIPopuLisenter.onItemClick(position, str);
                    }
                }
            });
            XPopup.Builder builder = new XPopup.Builder(mContext);
            builder.asCustom(weekdayPop).show();

        }else{
            RepeatBean repeatBean;
            // Single choice: the clicked row is selected and every other row is cleared, so
            // clicking index 2 leaves only the weekday row marked.
            for (int i = 0; i < mRepeatBeans.size(); i++) {
                repeatBean = mRepeatBeans.get(i);
                if(i==position){
                    repeatBean.setSelect(true);
                    // Without a listener the popup stays open and only the check marks move.
                    if(mIPopuLisenter!=null){
                        dismiss();
                        mIPopuLisenter.onItemClick(position, repeatBean.getTitle());
                    }
                }else{
                    repeatBean.setSelect(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }


    public void setIPopuLisenter(IRvItemListener iRvItemListener){
        mIPopuLisenter = iRvItemListener;
    }

}
