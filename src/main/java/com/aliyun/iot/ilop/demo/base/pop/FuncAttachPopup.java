/*
 * Attached popup offering up to three entries: camera, water level and wind level. Constructor
 * flags decide in onCreate() whether the camera and water entries show, along with their divider
 * lines, while the wind entry always shows. Each entry click is passed as the clicked view to the
 * listener set by setIPopuLisenter. setWaterDatas and setWindDatas relabel the water and wind
 * entries and swap their icons, but they only take effect after onCreate() has looked up those
 * views.
 */
package com.aliyun.iot.ilop.demo.base.pop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.Logutils;
import com.aliyun.iot.ilop.demo.util.TextViewUtils;
import com.lxj.xpopup.core.AttachPopupView;

public class FuncAttachPopup extends AttachPopupView {
    /**
     * Read when each click happens, so a listener set after the popup is shown still receives
     * clicks; while it is null, clicks do nothing.
     */
    private IPopuClickLisenter mIPopuLisenter;

    private Context mContext;
    /**
     * 0 hides the camera entry and its divider; any other value shows them.
     */
    private int mCamera;
    /**
     * Only 1 shows the water entry and its divider; every other value hides them.
     */
    private int mWaterRegu;
    private int mMop = 0;

    /**
     * Kept as fields, unlike the camera view, because setWaterDatas and setWindDatas update them
     * later; both stay null until onCreate().
     */
    private TextView mWaterTv;
    private TextView mWindTv;

    public FuncAttachPopup(@NonNull Context context, int camera, int waterReg) {
        super(context);
        this.mContext = context;
        this.mCamera = camera;
        this.mWaterRegu = waterReg;
    }

    public FuncAttachPopup(@NonNull Context context, int camera, int waterReg,int mop) {
        super(context);
        this.mContext = context;
        this.mCamera = camera;
        this.mWaterRegu = waterReg;
        this.mMop = mop;
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.fun_attach_popup;
    }

    @Override
    public Drawable getBackground() {
        // Supplies the down_right_bg drawable as the popup's background.
        Drawable drawable = getResources().getDrawable(R.drawable.down_right_bg);
        return drawable;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TextView cameraTv = findViewById(R.id.camera_tv);
        View line00 = findViewById(R.id.line_00);
        if(mCamera == 0){
            cameraTv.setVisibility(View.GONE);
            line00.setVisibility(View.GONE);
        }else {
            cameraTv.setVisibility(View.VISIBLE);
            line00.setVisibility(View.VISIBLE);
        }
        // The click only forwards the view; nothing here dismisses the popup, so the listener
        // decides whether it closes and tells the entries apart by view id.
        cameraTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuLisenter != null)mIPopuLisenter.onClick(v);
            }
        });
        // The water entry is found and wired even when it is hidden, so mWaterTv is non-null after
        // onCreate() and setWaterDatas can still relabel it.
        mWaterTv = findViewById(R.id.water_tv);
        View line01 = findViewById(R.id.line_01);
        if(mWaterRegu == 1){
            mWaterTv.setVisibility(View.VISIBLE);
            line01.setVisibility(View.VISIBLE);
        }else {
            mWaterTv.setVisibility(View.GONE);
            line01.setVisibility(View.GONE);
        }
        mWaterTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuLisenter != null)mIPopuLisenter.onClick(v);
            }
        });
        // Wind has no visibility flag, so it always shows.
        mWindTv = findViewById(R.id.wind_tv);
        mWindTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIPopuLisenter != null)mIPopuLisenter.onClick(v);
            }
        });
    }

    public void setIPopuLisenter(IPopuClickLisenter lisenter){
        this.mIPopuLisenter = lisenter;
    }

    /**
     * mMop is stored even when mWaterTv is still null, before onCreate() has run. The view itself changes
     * only after onCreate(). The label is the water string with the level appended, so level 2 gives that
     * string followed by "2". A mop of 1 selects the highlighted icon and any other value the gray
     * one. Levels outside 0–4 change the text but keep the previous icon.
     */
    public void setWaterDatas(int data,int mop){
        // Stored before the null check, so the latest mop is kept even when the view does not yet
        // exist.
        this.mMop = mop;
        if(mWaterTv != null){
            mWaterTv.setText(getResources().getString(R.string.water) + data);
            // The text has already changed above, so only the icon depends on the case; for
            // example, data 3 with mop 0 picks water_lv3_select_gray, and the same level with mop
            // 1 picks water_lv3_select.
            switch (data){
                case 0:
                    if(mMop == 1){
                        TextViewUtils.setTextViewDrawable(mContext,mWaterTv,R.drawable.water_off_select,2);
                    }else {
                        TextViewUtils.setTextViewDrawable(mContext,mWaterTv,R.drawable.water_off_select_gray,2);
                    }
                    break;
                case 1:
                    if(mMop == 1){
                        TextViewUtils.setTextViewDrawable(mContext,mWaterTv,R.drawable.water_lv1_select,2);
                    }else {
                        TextViewUtils.setTextViewDrawable(mContext,mWaterTv,R.drawable.water_lv1_select_gray,2);
                    }
                    break;
                case 2:
                    if(mMop == 1){
                        TextViewUtils.setTextViewDrawable(mContext,mWaterTv,R.drawable.water_lv2_select,2);
                    }else {
                        TextViewUtils.setTextViewDrawable(mContext,mWaterTv,R.drawable.water_lv2_select_gray,2);
                    }
                    break;
                case 3:

                    if(mMop == 1){
                        TextViewUtils.setTextViewDrawable(mContext,mWaterTv,R.drawable.water_lv3_select,2);
                    }else {
                        TextViewUtils.setTextViewDrawable(mContext,mWaterTv,R.drawable.water_lv3_select_gray,2);
                    }
                    break;
                case 4:
                    if(mMop == 1){
                        TextViewUtils.setTextViewDrawable(mContext,mWaterTv,R.drawable.water_lv4_select,2);
                    }else {
                        TextViewUtils.setTextViewDrawable(mContext,mWaterTv,R.drawable.water_lv4_select_gray,2);
                    }
                    break;
            }
        }
    }

    /**
     * Ignored until onCreate() has set mWindTv. The label is the wind string with the level appended.
     * Levels outside 0–4 change only the text and keep the previous icon.
     */
    public void setWindDatas(int data){
        if(mWindTv != null){
            // Logs every call that reaches the view, including levels outside 0–4.
            Logutils.e("setWindDatas==="+data);
            mWindTv.setText(getResources().getString(R.string.wind) + data);
            // Unlike water, wind has one icon per level with no gray variant; for example, data 2
            // always picks wind_lv2_select.
            switch (data){
                case 0:
                    TextViewUtils.setTextViewDrawable(mContext,mWindTv,R.drawable.wind_lv0_select,2);
                    break;
                case 1:
                    TextViewUtils.setTextViewDrawable(mContext,mWindTv,R.drawable.wind_lv1_select,2);
                    break;
                case 2:
                    TextViewUtils.setTextViewDrawable(mContext,mWindTv,R.drawable.wind_lv2_select,2);
                    break;
                case 3:
                    TextViewUtils.setTextViewDrawable(mContext,mWindTv,R.drawable.wind_lv3_select,2);
                    break;
                case 4:
                    TextViewUtils.setTextViewDrawable(mContext,mWindTv,R.drawable.wind_lv4_select,2);
                    break;
            }
        }
    }
}
