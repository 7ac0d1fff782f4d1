/*
 * Builds a menu of camera, water and wind entries whose taps go to one listener, and keeps the
 * water and wind entries' label and icon in step with levels pushed in later. The constructors
 * store the feature flags before initViews, which reads them to show or hide the camera and water
 * entries together with their divider lines; the wind entry is always wired. setWindDatas and
 * setWaterDatas append the level to the label text and pick a per-level icon. The water icon also
 * depends on the flag kept in mMop.
 */
package com.aliyun.iot.ilop.demo.widget.newpop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TextViewUtils;

public class FuncAttachPopup1 extends BaseView {


    private TextView mWindTv;
    private TextView mWaterTv;

    private IPopuClickLisenter mIPopuLisenter;
    /**
     * Zero hides the camera entry; any other value shows it.
     */
    private int mCamera;
    /**
     * Only the value 1 shows the water entry.
     */
    private int mWaterRegu;
    /**
     * The value 1 picks colored water icons and any other value gray ones. The three-argument
     * constructor leaves it 0 until setWaterDatas replaces it.
     */
    private int mMop;
    /**
     * Passed to TextViewUtils whenever an icon changes.
     */
    private Context mContext;

    public FuncAttachPopup1(@NonNull Context context, int camera, int waterRegu, int mop) {
        super(context);

        mContext = context;
        mCamera = camera;
        mWaterRegu = waterRegu;
        mMop = mop;


        initViews();
    }

    public FuncAttachPopup1(@NonNull Context context, int camera, int waterRegu) {
        super(context);

        mContext = context;
        mCamera = camera;
        mWaterRegu = waterRegu;

        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fun_attach_popup;
    }

    public void initViews() {

        // The camera entry and its divider line_00 are toggled together, so hiding the entry
        // leaves no stray line. The tap handler is attached even when the entry is hidden.
        TextView cameraTv = findViewById(R.id.camera_tv);
        View line00View = findViewById(R.id.line_00);
        if (mCamera == 0) {//不支持相机
            cameraTv.setVisibility(View.GONE);
            line00View.setVisibility(View.GONE);
        } else {
            cameraTv.setVisibility(View.VISIBLE);
            line00View.setVisibility(View.VISIBLE);
        }
        cameraTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    mIPopuLisenter.onClick(v);
                }
            }
        });


        // The same pairing applies to the water entry and line_01, but here the entry shows only
        // for 1, so any other flag value hides it.
        mWaterTv = findViewById(R.id.water_tv);
        View line01View = findViewById(R.id.line_01);
        if (mWaterRegu == 1) {//支持水量调节
            mWaterTv.setVisibility(View.VISIBLE);
            line01View.setVisibility(View.VISIBLE);
        } else {
            mWaterTv.setVisibility(View.GONE);
            line01View.setVisibility(View.GONE);
        }
        mWaterTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mIPopuLisenter != null) {
                    mIPopuLisenter.onClick(v);
                }
            }
        });


        // Kept as a field, like mWaterTv, so setWindDatas can update it after construction.
        mWindTv = findViewById(R.id.wind_tv);
        mWindTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIPopuLisenter != null) {
                    mIPopuLisenter.onClick(v);
                }
            }
        });
    }

    public void setIPopuLisenter(IPopuClickLisenter IPopuLisenter) {
        mIPopuLisenter = IPopuLisenter;
    }


    /**
     * Every call is logged. The text becomes the wind label with the number appended, so 3 shows
     * the label followed by 3. Levels 0 to 4 also swap in a matching icon, and any other level
     * keeps whatever icon was there before.
     */
    public void setWindDatas(int windVal) {
        if (mWindTv != null) {

            Logutils.e("setWindDatas===" + windVal);
            mWindTv.setText(getResources().getString(R.string.wind) + windVal);
            switch (windVal) {
                case 0:
                    TextViewUtils.setTextViewDrawable(mContext, mWindTv, R.drawable.wind_lv0_select,
                            2);
                    break;

                case 1:
                    TextViewUtils.setTextViewDrawable(mContext, mWindTv, R.drawable.wind_lv1_select,
                            2);
                    break;
                case 2:
                    TextViewUtils.setTextViewDrawable(mContext, mWindTv, R.drawable.wind_lv2_select,
                            2);
                    break;
                case 3:
                    TextViewUtils.setTextViewDrawable(mContext, mWindTv, R.drawable.wind_lv3_select,
                            2);

                    break;
                case 4:
                    TextViewUtils.setTextViewDrawable(mContext, mWindTv, R.drawable.wind_lv4_select,
                            2);

                    break;
            }

        }
    }

    /**
     * mModleIot is stored in mMop even when mWaterTv is null, so later calls see the new value.
     * For levels 0 to 4, mMop 1 selects the colored icon and any other value selects the gray one.
     * A level outside 0 to 4 changes only the text.
     */
    public void setWaterDatas(int waterVal, int mModleIot) {

        mMop = mModleIot;

        if (mWaterTv != null) {

            // As with wind, a level of 2 shows the water label followed by 2.
            mWaterTv.setText(getResources().getString(R.string.water) + waterVal);
            switch (waterVal) {
                case 0:// lv0
                    // The flag is read from the field written at the top of this method, so the
                    // icon color follows the mModleIot passed in this call.
                    if (mMop == 1) {
                        TextViewUtils.setTextViewDrawable(mContext, mWaterTv, R.drawable.water_off_select,
                                2);
                    } else {
                        TextViewUtils.setTextViewDrawable(mContext, mWaterTv, R.drawable.water_off_select_gray,
                                2);
                    }

                    break;

                case 1://lv1
                    if (mMop == 1) {
                        TextViewUtils.setTextViewDrawable(mContext, mWaterTv, R.drawable.water_lv1_select,
                                2);
                    } else {
                        TextViewUtils.setTextViewDrawable(mContext, mWaterTv, R.drawable.water_lv1_select_gray,
                                2);
                    }

                    break;
                case 2://lv2
                    if (mMop == 1) {
                        TextViewUtils.setTextViewDrawable(mContext, mWaterTv, R.drawable.water_lv2_select,
                                2);
                    } else {
                        TextViewUtils.setTextViewDrawable(mContext, mWaterTv, R.drawable.water_lv2_select_gray,
                                2);
                    }

                    break;
                case 3://lv3
                    if (mMop == 1) {
                        TextViewUtils.setTextViewDrawable(mContext, mWaterTv, R.drawable.water_lv3_select,
                                2);
                    } else {
                        TextViewUtils.setTextViewDrawable(mContext, mWaterTv, R.drawable.water_lv3_select_gray,
                                2);
                    }


                    break;
                case 4://lv4
                    if (mMop == 1) {
                        TextViewUtils.setTextViewDrawable(mContext, mWaterTv, R.drawable.water_lv4_select,
                                2);
                    } else {
                        TextViewUtils.setTextViewDrawable(mContext, mWaterTv, R.drawable.water_lv4_select_gray,
                                2);
                    }

                    break;


            }

        }
    }

}
