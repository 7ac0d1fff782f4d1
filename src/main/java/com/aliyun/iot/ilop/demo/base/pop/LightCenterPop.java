/*
 * Center popup for a light: an off button, an on button and a seek bar with a value label that
 * follows the thumb. onCreate() finds the views, sets the bar to the constructor value, passes
 * button clicks to the IPopuClickLisenter and reports the end of each drag to the
 * IPopuSeekLisenter. Callers push later device state through setInitDatas, setOffBg and
 * updateDatas, none of which act until onCreate() has found the views. offLight and onLight
 * restyle both buttons together so that exactly one looks selected.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TextViewUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class LightCenterPop extends CenterPopupView {
    private TextView mOffTv;
    private TextView mOnTv;
    private SeekBar volSb;
    private IPopuClickLisenter mIPopuLisenter;
    private IPopuSeekLisenter mIPopuSeekLisenter;
    private Context mContext;
    private int vol;
    private TextView valueTv;
    private ForegroundColorSpan mForegroundColorSpan;
    private String mText;
    private int mColor;

    /**
     * vol becomes the seek bar's starting progress when onCreate() runs.
     */
    public LightCenterPop(@NonNull Context context,int vol) {
        super(context);
        this.mContext = context;
        this.vol = vol;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.light_center_pop;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mOffTv = findViewById(R.id.light_off_tv);
        // Both buttons only forward the clicked view and do not restyle themselves; the highlight
        // changes only when a caller invokes setOffBg or setInitDatas.
        mOffTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuLisenter != null)mIPopuLisenter.onClick(v);
            }
        });
        mOnTv = findViewById(R.id.light_on_tv);
        mOnTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuLisenter != null)mIPopuLisenter.onClick(v);
            }
        });
        volSb = findViewById(R.id.vol_sb);
        valueTv = findViewById(R.id.voice_value_tv);
        // Progress is set before the change listener is attached, so this first value neither
        // fills nor moves the value label.
        volSb.setProgress(vol);
        mText = getResources().getString(R.string.vol_change) + ":";
        mColor = getResources().getColor(R.color.color_0a72fa);
        mForegroundColorSpan = new ForegroundColorSpan(mColor);
        // During a drag only the label updates per step, and the seek listener hears once per
        // drag, through onStopTrackingTouch.
        volSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logutils.e("seekbar===onProgressChanged");
                setTextProgress(seekBar,progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logutils.e("seekbar===onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logutils.e("seekbar===onStopTrackingTouch");
                if(mIPopuSeekLisenter != null)mIPopuSeekLisenter.onStopTrackingTouch(seekBar);
            }
        });
    }

    public void setIPopuLisenter(IPopuClickLisenter lisenter){
        this.mIPopuLisenter = lisenter;
    }

    public void setIPopuSeekLisenter(IPopuSeekLisenter lisenter){
        this.mIPopuSeekLisenter = lisenter;
    }

    /**
     * sw 0 means off and any other value means on. The buttons update only after onCreate() has found
     * both text views. The bar updates only once volSb exists.
     */
    public void setInitDatas(int sw,int data){
        if(mOffTv != null && mOnTv != null){
            if(sw == 0){
                //off
                offLight();
            }else {
                //on
                onLight();
            }
        }
       // setTextProgress is called directly because SeekBar fires onProgressChanged only when the
       // value actually changes, so an unchanged value would otherwise leave the label empty or
       // out of place.
       if(volSb != null){
           volSb.setProgress(data);
           setTextProgress(volSb,data);
       }
    }

    /**
     * true shows off as selected and false shows on; the call does nothing until onCreate() has
     * found both buttons.
     */
    public void setOffBg(boolean off){
        if(mOffTv != null && mOnTv != null){
            if(off){
                //off
                offLight();
            }else {
                //on
                onLight();
            }
        }
    }

    /**
     * Does not call setTextProgress itself; the label moves only through onProgressChanged, which
     * fires only when the new value differs from the current one.
     */
    public void updateDatas(int data){
        if(volSb != null){
            volSb.setProgress(data);
        }
    }

    /**
     * Shows off as selected: off gets the select shape, a white icon and blue text, and on gets
     * the unselect shape, a blue icon and color_564A37 text. Both buttons must be non-null, which
     * every caller checks first.
     */
    private void offLight(){
        mOffTv.setBackground(mContext.getResources().getDrawable(R.drawable.light_off_select_shape));
        TextViewUtils.setTextViewDrawable(mContext,mOffTv,R.drawable.ali_light_off_white,0);
        mOffTv.setTextColor(mContext.getResources().getColor(R.color.color_0a72fa));
        mOnTv.setBackground(mContext.getResources().getDrawable(R.drawable.light_on_unselect_shape));
        TextViewUtils.setTextViewDrawable(mContext,mOnTv,R.drawable.ali_light_on_blue,0);
        mOnTv.setTextColor(mContext.getResources().getColor(R.color.color_564A37));
    }

    /**
     * Mirror of offLight with the roles of the two buttons swapped.
     */
    private void onLight(){
        mOffTv.setBackground(mContext.getResources().getDrawable(R.drawable.light_off_unselect_shape));
        TextViewUtils.setTextViewDrawable(mContext,mOffTv,R.drawable.ali_light_off_blue,0);
        mOffTv.setTextColor(mContext.getResources().getColor(R.color.color_564A37));
        mOnTv.setBackground(mContext.getResources().getDrawable(R.drawable.light_on_select_shape));
        TextViewUtils.setTextViewDrawable(mContext,mOnTv,R.drawable.ali_light_on_white,0);
        mOnTv.setTextColor(mContext.getResources().getColor(R.color.color_0a72fa));
    }

    /**
     * Shows the progress value and moves the label along the seek bar's thumb.
     */
    private void setTextProgress(SeekBar seekBar,int progress){
        valueTv.setText(String.valueOf(progress));
        // Widths read 0 before layout, which places the label at the bar's left position with no
        // offset.
        int ww = valueTv.getWidth();
        float x = seekBar.getWidth();
        float seekbarWidth = seekBar.getX();
        Logutils.e("voice======x==="+x);
        Logutils.e("voice======seekbarWidth==="+seekbarWidth);
        // The thumb position is taken as a percentage of the bar width, so the label lines up only
        // when the bar's max is 100; for example, left 20, width 400 and progress 25 give 20 + 4 ×
        // 25 = 120.
        x = seekBar.getLeft() + x / 100 * progress;
        // The nudge is zero at 50 and reaches a quarter of the label width at either end;
        // continuing the example with a 40-pixel label, 40 × 25 / 200 = 5 gives 125, while
        // progress 75 gives 320 − 5 = 315.
        if(progress <= 50){
            x += ww * (50 - progress) / 200.0f;
        }else {
            x += - ww * (progress - 50) / 200.0f;
        }
        valueTv.setX(x);
    }

}
