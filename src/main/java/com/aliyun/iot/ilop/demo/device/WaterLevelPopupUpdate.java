/*
 * Runs on the UI thread after a successful water-level write. It pushes the requested level and
 * the robot state's mop value into the activity's function popup.
 */
package com.aliyun.iot.ilop.demo.device;

import com.aliyun.iot.ilop.demo.widget.newpop.FuncAttachPopup1;

class WaterLevelPopupUpdate
        implements Runnable {
    public final WaterLevelCallback callback;

    public WaterLevelPopupUpdate(WaterLevelCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Skips the update when the popup or robot state is null, for example when the popup was
        // never opened.
        if (HomepageActivity.getFuncAttachPopup(this.callback.listener.activity) != null && HomepageActivity.getRobotState(this.callback.listener.activity) != null) {
            FuncAttachPopup1 funcAttachPopup1 = HomepageActivity.getFuncAttachPopup(this.callback.listener.activity);
            WaterLevelCallback waterCallback = this.callback;
            funcAttachPopup1.setWaterDatas(waterCallback.level, HomepageActivity.getRobotState(waterCallback.listener.activity).getMop());
        }
    }
}
