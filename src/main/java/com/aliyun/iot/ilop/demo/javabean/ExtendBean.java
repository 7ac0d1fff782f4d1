/*
 * Holds a float rotation and a list of SweepArea entries, with toString printing both for logging.
 * area stays null and mapRotation stays 0 until set.
 */
package com.aliyun.iot.ilop.demo.javabean;

import java.util.ArrayList;

public class ExtendBean {


    private float mapRotation;
    private ArrayList<SweepArea> area;

    public ArrayList<SweepArea> getArea() {
        return area;
    }

    public float getMapRotation() {
        return mapRotation;
    }

    public void setArea(ArrayList<SweepArea> area) {
        this.area = area;
    }

    public void setMapRotation(float mapRotation) {
        this.mapRotation = mapRotation;
    }

    @Override
    public String toString() {
        return "ExtendBean{" +
                "mapRotation=" + mapRotation +
                ", area=" + area +
                '}';
    }


}
