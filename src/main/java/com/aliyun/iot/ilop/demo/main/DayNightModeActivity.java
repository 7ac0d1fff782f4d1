/*
 * Lets the user choose light mode, dark mode, or following the system setting, and applies the
 * choice only when the save button is pressed. The chosen mode lives in a single field, which
 * starts from the stored preference with light as the default. Each click updates it and redraws
 * the rows; saving stores it and passes it to AppCompatDelegate.
 */
package com.aliyun.iot.ilop.demo.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.BaseActivity;
import com.aliyun.iot.ilop.demo.util.SharePreferencesUtils;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 黑夜模式设置
 */
public class DayNightModeActivity extends BaseActivity {

    @BindView(R.id.rl_normal)
    public RelativeLayout rlNormal;
    @BindView(R.id.iv_normal)
    public ImageView ivNormal;
    @BindView(R.id.rl_day_night)
    public RelativeLayout rlDayNight;
    @BindView(R.id.iv_day_night)
    public ImageView ivDayNight;
    @BindView(R.id.sbtn_follow_system)
    public SwitchButton sbtnFollowSystem;
    //白天夜晚模式1为白天，2为夜晚,-1为根据系统
    private int dayNightMode;

    /**
     * Following the system hides both manual rows and checks the switch. Otherwise both rows show,
     * the switch is off, and the selected icon marks the chosen row. Any value other than
     * follow-system or night, including the light default, shows light as selected.
     */
    private void showDayNightMode() {
        if (dayNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
            rlNormal.setVisibility(View.GONE);
            rlDayNight.setVisibility(View.GONE);

            sbtnFollowSystem.setChecked(true);
            sbtnFollowSystem.setBackColor(getResources().getColorStateList(R.color.press_color_ffbad6fc));
        } else if (dayNightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            rlNormal.setVisibility(View.VISIBLE);
            rlDayNight.setVisibility(View.VISIBLE);

            sbtnFollowSystem.setChecked(false);
            sbtnFollowSystem.setBackColor(getResources().getColorStateList(R.color.press_color_ffe0e7f7));

            ivNormal.setImageResource(R.drawable.view_login_search_unselected);
            ivDayNight.setImageResource(R.drawable.view_login_search_selected);
        } else {

            rlNormal.setVisibility(View.VISIBLE);
            rlDayNight.setVisibility(View.VISIBLE);

            sbtnFollowSystem.setChecked(false);
            sbtnFollowSystem.setBackColor(getResources().getColorStateList(R.color.press_color_ffe0e7f7));

            ivNormal.setImageResource(R.drawable.view_login_search_selected);
            ivDayNight.setImageResource(R.drawable.view_login_search_unselected);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the saved mode, defaulting to light when none is stored, and draws it; bound views
        // must exist by now.
        dayNightMode = SharePreferencesUtils.getInt(SharePreferencesUtils.DAY_NIGHT_MODE, AppCompatDelegate.MODE_NIGHT_NO);
        showDayNightMode();
    }

    @Override
    public void initView2(Bundle savedInstanceState) {
        setTopTitle(R.string.day_night_mode);
        setRightButton(getString(R.string.ld_save));
        // Layout is added before binding so the @BindView fields resolve for showDayNightMode.
        addContentLayout(R.layout.activity_day_night_mode);
        ButterKnife.bind(this);
    }

    @Override
    public void onRightButtonClick(View view) {
        // Persists the mode, then applies it, so it takes effect now and survives restarts;
        // leaving without saving discards the clicks.
        SharePreferencesUtils.putInt(SharePreferencesUtils.DAY_NIGHT_MODE, dayNightMode);
        AppCompatDelegate.setDefaultNightMode(dayNightMode);
    }

    @OnClick({R.id.rl_normal, R.id.rl_day_night, R.id.sbtn_follow_system})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_normal:
                dayNightMode = AppCompatDelegate.MODE_NIGHT_NO;
                showDayNightMode();
                break;
            case R.id.rl_day_night:
                dayNightMode = AppCompatDelegate.MODE_NIGHT_YES;
                showDayNightMode();
                break;
            case R.id.sbtn_follow_system:
                // Turning follow-system off falls back to light, not to the mode chosen before it
                // was turned on.
                if (dayNightMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {
                    dayNightMode = AppCompatDelegate.MODE_NIGHT_NO;
                } else {
                    dayNightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                }
                showDayNightMode();
                break;
        }


    }
}
