/*
 * Holds an angle and a coordinate array, and mirrors the first two coordinates into an Android
 * Point on request.
 */
package com.aliyun.iot.ilop.demo.javabean;

import android.graphics.Point;

public class BatteryPosition {

    private float phi;//正前方到上面x到y轴角度
    private int[] pos;//坐标
    private Point point;

    public float getPhi() {
        return phi;
    }

    public Point getPoint(){
        return point;
    }

    public int[] getPos() {
        return pos;
    }

    public void setPhi(float phi) {
        this.phi = phi;
    }

    /**
     * Call after setPos: this creates the Point once, then copies pos[0] and pos[1] into it; a
     * null or short pos leaves the Point unchanged.
     */
    public void setPoint(){
        if(this.point == null){
            this.point = new Point();
        }
        if(this.pos != null && this.pos.length >= 2){
            this.point.set(pos[0] , pos[1]);
        }
    }

    public void setPos(int[] pos) {
        this.pos = pos;
    }

}
