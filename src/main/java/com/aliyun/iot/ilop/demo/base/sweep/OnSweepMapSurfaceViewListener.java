package com.aliyun.iot.ilop.demo.base.sweep;

import com.aliyun.iot.ilop.demo.javabean.SweepArea;

/**
 * Callback contract with eight methods for map, area and surface events; implementers may instead
 * extend the empty-bodied adapter and override only what they need.
 */
public interface OnSweepMapSurfaceViewListener {

    void sweepMapCreated();

    void clickSweepArea(SweepArea sweepArea, boolean canSelect);

    void changeSelectAreaState();

    void onDeleteSweepArea();

    void autoClickSweepArea(int index, boolean click);

    void surfaceCreated();

    void onSurfaceDestroy();

    void onSetMapCompelet();

}
