/*
 * Shows a list of five schedule-repeat choices inside a popup and reports the user's pick to a
 * listener. The constructor stores the current period text and calls initList. initList builds the
 * option beans, marks the one whose text equals that period, and attaches a RepeatAdapter that
 * sends clicks back to onItemClick. Plain options are single-selected in place. The last option
 * opens a WeekdayPop whose result is forwarded under the same position. Set the listener through
 * setIPopuLisenter before the user clicks, or clicks are applied without notice.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.appointment.pop.IPopuPostionLisenter;
import com.aliyun.iot.ilop.demo.appointment.pop.IRvItemListener;
import com.aliyun.iot.ilop.demo.appointment.pop.RepeatAdapter;
import com.aliyun.iot.ilop.demo.appointment.pop.RepeatBean;
import com.aliyun.iot.ilop.demo.appointment.pop.WeekdayPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;

public class RepeatPop1 extends BaseView implements IRvItemListener{

    private Context mContext;
    private RepeatAdapter mAdapter;
    private ArrayList<RepeatBean> mRepeatBeans;
    private IRvItemListener mIPopuLisenter;
    /**
     * Localized period text from the caller, compared against each option's string to choose the
     * initial selection.
     */
    private String mPeriodString;

    public RepeatPop1(@NonNull Context context, String periodString) {
        super(context);
        this.mContext = context;
        this.mPeriodString = periodString;
        initList();
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(Context context) {
        // Width is the window width less 50dp: for example, a 1080px window at density 3 gives
        // 1080 - 150 = 930px. Height follows the content.
        return new FrameLayout.LayoutParams(XPopupUtils.getWindowWidth(context) - XPopupUtils.dp2px(context,50),
                FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    public void initList() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        String appoint_one_time = mContext.getString(R.string.appoint_one_time);
        String appointment_sweep_period_everyday = mContext.getString(R.string.appointment_sweep_period_everyday);
        String weekdays = mContext.getString(R.string.appointment_sweep_period_weekday);
        String weekends = mContext.getString(R.string.appointment_sweep_period_weekend);
        String custom = mContext.getString(R.string.appointment_sweep_period_custom);
        // The order of these adds fixes the indexes used below: 0 one time, 1 everyday, 2
        // weekdays, 3 weekends, 4 custom. Reordering them means changing the get() indexes and the
        // last-item check in onItemClick.
        mRepeatBeans = new ArrayList<>();
        mRepeatBeans.add(new RepeatBean(appoint_one_time,false));
        mRepeatBeans.add(new RepeatBean(appointment_sweep_period_everyday,false));
        mRepeatBeans.add(new RepeatBean(weekdays,false));
        mRepeatBeans.add(new RepeatBean(weekends,false));
        mRepeatBeans.add(new RepeatBean(custom,false));

        // Exactly one option starts selected. For example, the weekends text selects index 3. Text
        // matching none of the options, including null, falls to the else branch and selects
        // custom.
        if (custom.equals(mPeriodString)) {
            mRepeatBeans.get(4).setSelect(true);
        }else if(appoint_one_time.equals(mPeriodString)){
            mRepeatBeans.get(0).setSelect(true);
        }else if (weekdays.equals(mPeriodString)){
            mRepeatBeans.get(2).setSelect(true);
        }else if(weekends.equals(mPeriodString)){
            mRepeatBeans.get(3).setSelect(true);
        }else if(appointment_sweep_period_everyday.equals(mPeriodString)){
            mRepeatBeans.get(1).setSelect(true);
        }else{
            mRepeatBeans.get(4).setSelect(true);
        }
        mAdapter = new RepeatAdapter(mRepeatBeans,mContext);
        mAdapter.setIRvItemListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.repeat_attach_popup;
    }

    @Override
    public void onItemClick(final int position, Object data) {
        // The last entry is custom, and its selection flags are not changed here. The listener
        // first gets an empty string, then later receives whatever WeekdayPop reports, under the
        // same position.
        if (position == (mRepeatBeans.size() -1)) {//最后一个
            if (mIPopuLisenter != null) {
                mIPopuLisenter.onItemClick(position,"");
            }
            // WeekdayPop is given the period text from construction. position is final so the
            // anonymous callback can reuse it.
            WeekdayPop weekdayPop = new WeekdayPop(mContext,mPeriodString);
            weekdayPop.setIPopuLisenter(new IPopuPostionLisenter() {
                @Override
                public void onClick(Object data) {
                    if (mIPopuLisenter != null) {
                        mIPopuLisenter.onItemClick(position,data);
                    }
                }
            });
            new XPopup.Builder(mContext).
                    asCustom(weekdayPop)
                    .show();

        }else{
            // Single selection: the clicked row is flagged and reported with its title, every
            // other row is cleared, then the whole list is redrawn.
            for (int i = 0; i < mRepeatBeans.size(); i++) {
                RepeatBean bean = mRepeatBeans.get(i);
                if (i == position) {
                    bean.setSelect(true);
                    if (mIPopuLisenter != null) {
                        mIPopuLisenter.onItemClick(position,bean.getTitle());
                    }
                }else{
                    bean.setSelect(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setIPopuLisenter(IRvItemListener IPopuLisenter) {
        mIPopuLisenter = IPopuLisenter;
    }

}
