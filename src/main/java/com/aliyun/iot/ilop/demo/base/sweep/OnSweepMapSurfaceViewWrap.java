/*
 * Adapter that implements every listener callback with an empty body. A subclass overrides only
 * the events it cares about, and the remaining notifications do nothing, so adding a method to the
 * interface requires adding a matching no-op here.
 */
package com.aliyun.iot.ilop.demo.base.sweep;

import com.aliyun.iot.ilop.demo.javabean.SweepArea;

public class OnSweepMapSurfaceViewWrap implements OnSweepMapSurfaceViewListener {
    @Override
    public void sweepMapCreated() {

    }

    @Override
    public void clickSweepArea(SweepArea sweepArea, boolean canSelect) {
    }

    @Override
    public void changeSelectAreaState() {

    }

    @Override
    public void onDeleteSweepArea() {

    }

    @Override
    public void autoClickSweepArea(int index, boolean click) {

    }

    @Override
    public void surfaceCreated() {

    }

    @Override
    public void onSurfaceDestroy() {

    }

    @Override
    public void onSetMapCompelet() {

    }
}
