/*
 * Lets the user pick a start and end time on four wrapping hour and minute wheels and returns them
 * to the caller as a SweepAppointment. initData reads an optional appointment from the intent.
 * When one is present, the wheels are preset from it, and saving returns result code 20 with the
 * original list position. When none is present, saving returns code 10 as a new entry. Times
 * travel as seconds since midnight in both directions.
 */
package com.aliyun.iot.ilop.demo.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.javabean.SweepAppointment;
import com.aliyun.iot.ilop.demo.widget.wheelview.OnWheelChangedListener;
import com.aliyun.iot.ilop.demo.widget.wheelview.WheelView;
import com.aliyun.iot.ilop.demo.widget.wheelview.adapters.NumericWheelAdapter;

import java.util.ArrayList;

public class AddSweepAppointNotDisturbActivity extends BaseActivity {

    @BindView(R.id.hour_start)
    public WheelView hourStart;
    @BindView(R.id.min_start)
    public WheelView minStart;
    @BindView(R.id.hour_end)
    public WheelView hourEnd;
    @BindView(R.id.min_end)
    public WheelView minEnd;
    @BindView(R.id.llayout_not_disturb)
    public LinearLayout llayoutNotDisturb;

    private NumericWheelAdapter mStartHourAdapter;
    private NumericWheelAdapter mStartMinAdapter;
    private NumericWheelAdapter mEndHourAdapter;
    private NumericWheelAdapter mEndMinAdapter;
    @BindView(R.id.save)
    public Button save;

    /**
     * Appointment being edited, read from the intent extra; null means a new entry is being added.
     */
    private SweepAppointment mSweepAppointment;

    /**
     * Builds a numeric adapter covering start..end inclusive, so 0..23 gives 24 hour items, and
     * colours the selected and unselected text. The wheel wraps, so scrolling past the last item
     * returns to the first.
     */
    private void initTimeData(WheelView wheelView, NumericWheelAdapter adapter, int start, int end) {
        adapter = new NumericWheelAdapter(this, start, end);
        adapter.setTextColorSelect(getResources().getColor(R.color.color_197AFC));
        adapter.setTextColorUnSelect(getResources().getColor(R.color.color_213b5c));
        wheelView.setCyclic(true);
        wheelView.setViewAdapter(adapter);

        setChangingListener(wheelView, adapter);
    }

    private void setChangingListener(WheelView wheelView, final NumericWheelAdapter adapter) {
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Zero-pads the selected index to two digits before handing it to the adapter's
                // setTargetStr: item 5 becomes "05" and item 12 stays "12".
                int currentItem = wheel.getCurrentItem();
                String string;
                if (currentItem >= 0 && currentItem <= 9)
                    string = "0" + currentItem;
                else
                    string = currentItem + "";
                adapter.setTargetStr(string);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mSweepAppointment = getIntent().getParcelableExtra("intent_extra_appointment");
        // Adapters are attached before the setCurrentItem calls below, and the preset positions
        // must fall within 0..23 for hours and 0..59 for minutes.
        initTimeData(hourStart, mStartHourAdapter, 0, 23);
        initTimeData(minStart, mStartMinAdapter, 0, 59);
        initTimeData(hourEnd, mEndHourAdapter, 0, 23);
        initTimeData(minEnd, mEndMinAdapter, 0, 59);
        if (mSweepAppointment != null) {
            setTitle(R.string.appointment_sweep_not_disturb_edit);
            int startTime = mSweepAppointment.getStartTime();
            // Decodes seconds since midnight: 27000 gives 27000/3600 = 7 hours and (27000/60)%60 =
            // 450%60 = 30 minutes.
            int startHour = startTime / 3600;
            int startMin = (startTime / 60) % 60;
            hourStart.setCurrentItem(startHour);
            minStart.setCurrentItem(startMin);

            int endTime = mSweepAppointment.getEndTime();
            int endHour = endTime / 3600;
            int endMin = (endTime / 60) % 60;
            hourEnd.setCurrentItem(endHour);
            minEnd.setCurrentItem(endMin);
        } else {
            setTitle(R.string.appointment_sweep_not_disturb_add);
        }
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        // Inflating and binding here is what sets the wheel fields that initData reads.
        addContentLayout(R.layout.activity_not_distrub);
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.save})
    public void onClick(View view) {
        super.onClick(view);
        int resId = view.getId();
        if (resId == R.id.save) {
            SweepAppointment sweepAppointment = new SweepAppointment();
            // The list handed to setPeriod is then filled with indices 0 to 6, so the entry covers
            // every day.
            ArrayList<Integer> period = new ArrayList<>();
            sweepAppointment.setPeriod(period);
            if (period.size() == 0) {
                for (int i = 0; i < 7; i++) {
                    period.add(i);
                }
            }
            // Saved entries start inactive whether added or edited.
            sweepAppointment.setActive(false);
            // Encodes back to seconds since midnight: wheels at 7 and 30 give 7*3600 + 30*60 =
            // 27000, and seconds are always zero.
            sweepAppointment.setStartTime(hourStart.getCurrentItem() * 3600 + minStart.getCurrentItem() * 60);
            sweepAppointment.setEndTime(hourEnd.getCurrentItem() * 3600 + minEnd.getCurrentItem() * 60);

            // Editing keeps the original unlock flag and echoes the list position under result
            // code 20, or -1 if the caller sent none, so the caller can replace that entry. New
            // entries are unlocked and return code 10.
            if (mSweepAppointment != null) {
                int position = getIntent().getIntExtra("intent_extra_appointment_position", -1);
                sweepAppointment.setUnlock(mSweepAppointment.isUnlock());
                Intent intent = new Intent();
                intent.putExtra("intent_extra_appointment", sweepAppointment);
                intent.putExtra("intent_extra_appointment_position", position);
                setResult(20, intent);
            } else {
                sweepAppointment.setUnlock(true);
                Intent intent = new Intent();
                intent.putExtra("intent_extra_appointment", sweepAppointment);
                setResult(10, intent);
            }

            finish();
        }
    }
}
