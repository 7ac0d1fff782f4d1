package com.aliyun.iot.ilop.demo.base.pop;

import android.widget.SeekBar;

/**
 * Seek bar callbacks; LightCenterPop calls only onStopTrackingTouch on this listener.
 */
public interface IPopuSeekLisenter {
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    public void onStopTrackingTouch(SeekBar seekBar);
}
