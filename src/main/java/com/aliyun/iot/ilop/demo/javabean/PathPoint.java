/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class PathPoint {
}
