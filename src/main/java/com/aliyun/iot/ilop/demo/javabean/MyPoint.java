package com.aliyun.iot.ilop.demo.javabean;

import android.graphics.Point;

import java.io.Serializable;

/**
 * Adds Serializable to Point and declares no new fields or methods.
 */
public class MyPoint extends Point implements Serializable {
}
