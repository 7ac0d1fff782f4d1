/*
 * Maps a tapped water-level row in the home page's function popup to a level from 1 to 4. It
 * writes that level as the Water property for the activity's current serial number and passes the
 * level to WaterLevelCallback for the reply.
 */
package com.aliyun.iot.ilop.demo.device;

import android.view.View;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.base.pop.IPopuClickLisenter;
import com.aliyun.iot.ilop.demo.network.ali.AliApi;

class WaterLevelClickListener
        implements IPopuClickLisenter {
    public final HomepageActivity activity;

    public WaterLevelClickListener(HomepageActivity homepageActivity) {
        this.activity = homepageActivity;
    }

    @Override
    public void onClick(View waterTv) {
        // An id matching none of the four rows leaves 0, which is sent as-is.
        int level = 0;
        switch (waterTv.getId()) {
            case R.id.water_lv4_ll: {
                level = 4;
                break;
            }
            case R.id.water_lv3_ll: {
                level = 3;
                break;
            }
            case R.id.water_lv2_ll: {
                level = 2;
                break;
            }
            case R.id.water_lv1_ll: {
                level = 1;
            }
        }
        // Example: tapping water_lv3_ll sends Water=3, and a 200 reply later shows level 3 in the
        // popup.
        AliApi.setRobotProperty("Water", level,
                HomepageActivity.getUserData4(this.activity).getNowSn(), new WaterLevelCallback(this, level));
    }
}
