/*
 * Dialog with two cyclic wheels for picking an hour from 0 to 23 and a minute from 0 to 59. The
 * constructor inflates the layout, styles both numeric adapters and attaches change listeners that
 * pass the zero-padded current value to each adapter. setCurrentTimeString moves the wheels to an
 * "HH:mm" text, and the save button closes the dialog and notifies the IPopuClickLisenter.
 * getAppointTime then turns the wheel positions into seconds since midnight. The change listeners
 * are detached on save and attached again in onStart, so they are active only while the dialog is
 * showing.
 */
package com.aliyun.iot.ilop.demo.appointment.pop;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.util.DensityUtil;
import com.aliyun.iot.ilop.demo.widget.wheelview.OnWheelChangedListener;
import com.aliyun.iot.ilop.demo.widget.wheelview.WheelView;
import com.aliyun.iot.ilop.demo.widget.wheelview.adapters.NumericWheelAdapter;

public class TimeSelectDialog extends Dialog {
    private WheelView mHourSweep;
    private WheelView mMinSweep;
    private String mCurrentTimeString;
    private Context mContext;

    private NumericWheelAdapter mHourAdapter;
    private NumericWheelAdapter mMinAdapter;


    private IPopuClickLisenter mIPopuLisenter;



    public TimeSelectDialog(@NonNull Context context) {
        this(context, R.style.CustomDialog);
    }


    public TimeSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // initView must run first, because it creates the wheels and adapters that initListener
        // configures.
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.time_center_pop, null);
        mHourSweep = (WheelView) view.findViewById(R.id.hour_sweep);
        mMinSweep = (WheelView) view.findViewById(R.id.min_sweep);

        mHourAdapter = new NumericWheelAdapter(context,0,23);
        mMinAdapter = new NumericWheelAdapter(context,0,59);


        mHourAdapter.setTextColorSelect(context.getResources().getColor(R.color.color_197AFC));
        mHourAdapter.setTextColorUnSelect(context.getResources().getColor(R.color.color_2B2721));

        mMinAdapter.setTextColorSelect(context.getResources().getColor(R.color.color_197AFC));
        mMinAdapter.setTextColorUnSelect(context.getResources().getColor(R.color.color_2B2721));

        mHourAdapter.setTextSize(DensityUtil.sp2px(8.0f));
        mMinAdapter.setTextSize(DensityUtil.sp2px(8.0f));

        setContentView(view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog width is 80% of the screen width, for example 864 px on a screen 1080 px
        // wide.
        lp.width= (int) (DensityUtil.getScreenWidth()*0.8f);
        getWindow().setAttributes(lp);

    }
    private OnWheelChangedListener mListener1;
    private OnWheelChangedListener mListener;

    private void initListener() {
        mListener1 = new OnWheelChangedListener()  {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String targetStr;
                int currentItem = wheel.getCurrentItem();
                // Pads single digits, so item 7 becomes "07" while 15 stays "15".
                if(currentItem>=0&&currentItem<=9){
                    targetStr = "0"+currentItem;
                }else{
                    targetStr = currentItem+"";
                }
                mHourAdapter.setTargetStr(targetStr);
            }
        };
        mHourSweep.addChangingListener(mListener1);
        mListener = new OnWheelChangedListener()  {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String targetStr;
                int currentItem = wheel.getCurrentItem();
                if(currentItem>=0&&currentItem<=9){
                    targetStr = "0"+currentItem;
                }else{
                    targetStr = currentItem+"";
                }
                mMinAdapter.setTargetStr(targetStr);
            }
        };
        mMinSweep.addChangingListener(mListener);

        mHourSweep.setCyclic(true);
        mHourSweep.setViewAdapter(mHourAdapter);


        mMinSweep.setCyclic(true);
        mMinSweep.setViewAdapter(mMinAdapter);

        // The lookup goes through the dialog's content, which works only because setContentView
        // already ran in initView.
        Button save_btn = (Button) findViewById(R.id.save_btn);
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The change listeners are removed on save and are added again when the dialog starts.
                dismiss();
                mHourSweep.removeChangingListener(mListener1);
                mMinSweep.removeChangingListener(mListener);
                if(mIPopuLisenter!=null){
                    mIPopuLisenter.onClick(v);
                }
            }
        });

    }

    public int getAppointTime(){
        int hourValue = mHourSweep.getCurrentItem();
        int minValue = mMinSweep.getCurrentItem();
        // Item indexes equal the values because both adapters start at 0; for example, 08:30 gives
        // 8*3600 + 30*60 = 30600 seconds.
        return hourValue*3600+minValue*60;
    }

    public void setCurrentTimeString(String timeStr){
        mCurrentTimeString = timeStr;
        if(timeStr!=null){
            String[] ss = timeStr.split(":");
            // Text without a colon leaves the wheels unchanged; parts that are not integers make
            // parseInt throw NumberFormatException.
            if(ss.length>=2){
                int hour = Integer.parseInt(ss[0]);
                int min = Integer.parseInt(ss[1]);
                mHourSweep.setCurrentItem(hour);
                mMinSweep.setCurrentItem(min);
            }
        }
    }

    public void setIPopuLisenter(IPopuClickLisenter iPopuLisenter){
        mIPopuLisenter = iPopuLisenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing before adding keeps a single registration of each listener when the dialog is
        // shown again after a save or a plain dismiss.
        mHourSweep.removeChangingListener(mListener1);
        mHourSweep.addChangingListener(mListener1);
        mMinSweep.removeChangingListener(mListener);
        mMinSweep.addChangingListener(mListener);
    }


}
