/*
 * Shows a centered popup with two looping number wheels for picking an hour and a minute. When the
 * popup is built, onCreate sets up both wheels and their highlight listeners, then presets them
 * from a "H:M" string if one is given. A save click closes the popup, removes the wheel listeners
 * and then tells the optional click listener. The caller can then read the chosen time in seconds
 * from getAppointTime, which reads the wheels that onCreate stored in fields.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.widget.wheelview.OnWheelChangedListener;
import com.aliyun.iot.ilop.demo.widget.wheelview.WheelView;
import com.aliyun.iot.ilop.demo.widget.wheelview.adapters.NumericWheelAdapter;
import com.lxj.xpopup.core.CenterPopupView;

public class TimeSetPop extends CenterPopupView {

    private Context mContext;
    /**
     * Optional callback for the save button; it may stay null, and it is told about the click only
     * after the popup has been dismissed.
     */
    private IPopuClickLisenter mIPopuLisenter;
    /**
     * Preset time such as "07:30"; null or a string without a colon leaves both wheels at their
     * default item.
     */
    private final String mCurrentTimeString;

    public TimeSetPop(@NonNull Context context, String currentTimeString) {
        super(context);
        this.mContext = context;
        this.mCurrentTimeString = currentTimeString;
    }

    private NumericWheelAdapter mHourAdapter;
    private NumericWheelAdapter mMinAdapter;
    private WheelView mHourSweep;
    private WheelView mMinSweep;
    /**
     * Both wheel listeners are kept in fields so the save click can remove the same instances it
     * added.
     */
    private OnWheelChangedListener mListener1;
    private OnWheelChangedListener mListener;

    /**
     * Returns the picked time in seconds and only works after onCreate() has found the wheels, otherwise
     * the wheel fields are null. Example: hour 7, minute 30 gives (60 * 7 + 30) * 60 = 27000.
     */
    public int getAppointTime() {
        int time = 60 * mHourSweep.getCurrentItem() + mMinSweep.getCurrentItem();
        return time * 60;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.time_center_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The hour wheel covers 0..23 and the minute wheel 0..59; getAppointTime and the preset
        // below both treat the wheel's item index as the hour or minute itself.
        mHourAdapter = new NumericWheelAdapter(mContext, 0, 23);
        mMinAdapter = new NumericWheelAdapter(mContext, 0, 59);

        mHourAdapter.setTextColorSelect(getResources().getColor(R.color.color_197AFC));
        mHourAdapter.setTextColorUnSelect(getResources().getColor(R.color.color_2B2721));
        mMinAdapter.setTextColorSelect(getResources().getColor(R.color.color_197AFC));
        mMinAdapter.setTextColorUnSelect(getResources().getColor(R.color.color_2B2721));

        mHourAdapter.setTextSize(DensityUtil.sp2px(8.0F));
        mMinAdapter.setTextSize(DensityUtil.sp2px(8.0F));

        mHourSweep = (WheelView) findViewById(R.id.hour_sweep);
        mListener1 = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Zero-pads the selected item to two digits and passes it to the adapter as its
                // target string; item 7 becomes "07", item 12 stays "12".
                int value = wheel.getCurrentItem();
                String temp;
                if (value >= 0 && value <= 9) {
                    temp = "0" + value;
                } else {
                    temp = "" + value;
                }

                mHourAdapter.setTargetStr(temp);
            }
        };
        mHourSweep.addChangingListener(mListener1);
        mMinSweep = (WheelView) findViewById(R.id.min_sweep);
        mListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Same two-digit padding as the hour wheel, passed to the minute adapter; item 5
                // gives "05".
                int value = wheel.getCurrentItem();
                String temp;
                if (value >= 0 && value <= 9) {
                    temp = "0" + value;
                } else {
                    temp = "" + value;
                }

                mMinAdapter.setTargetStr(temp);
            }
        };
        mMinSweep.addChangingListener(mListener);

        // Cyclic wheels wrap around, so scrolling past 23 shows 0 again, and past 59 for minutes.
        mHourSweep.setCyclic(true);
        mHourSweep.setViewAdapter(mHourAdapter);
        mMinSweep.setCyclic(true);
        mMinSweep.setViewAdapter(mMinAdapter);
        // "07:30" splits into ["07", "30"], and parseInt gives hour 7 and minute 30. A part that
        // is not a number throws NumberFormatException, and extra parts after the second are
        // ignored.
        if (mCurrentTimeString != null) {
            String[] split = mCurrentTimeString.split(":");
            if (split.length >= 2) {
                int mHour = Integer.parseInt(split[0]);
                int mMin = Integer.parseInt(split[1]);
                mHourSweep.setCurrentItem(mHour);
                mMinSweep.setCurrentItem(mMin);
            }
        }

        ((Button) findViewById(R.id.save_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first. The wheels keep their current items, so the
                // callback below can still read getAppointTime.
                dismiss();
                mHourSweep.removeChangingListener(mListener1);
                mMinSweep.removeChangingListener(mListener);


                if (mIPopuLisenter != null) {
                    // The callback gets the save button view, not the time; the time is read
                    // separately.
                    mIPopuLisenter.onClick(v);
                }
            }
        });
    }

    /**
     * Must be set before the save button is clicked, or that click notifies no one.
     */
    public void setIPopuLisenter(IPopuClickLisenter iPopuLisenter) {
        this.mIPopuLisenter = iPopuLisenter;
    }
}
