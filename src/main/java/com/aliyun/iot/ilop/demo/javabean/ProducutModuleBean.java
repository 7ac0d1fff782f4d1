/*
 * Empty class that declares no fields or methods and carries no data.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class ProducutModuleBean {
}
