/*
 * Concrete subclass that adds nothing, so it inherits every empty callback body of its parent.
 */
package com.aliyun.iot.ilop.demo.base.sweep;

public class OnSweepMapSurfaceViewImp extends OnSweepMapSurfaceViewWrap {
}
