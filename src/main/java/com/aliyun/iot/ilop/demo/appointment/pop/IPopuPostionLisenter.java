package com.aliyun.iot.ilop.demo.appointment.pop;

/**
 * Callback of a popup or list that reports one picked value: a boxed position or mode, a text,
 * or the picked entity.
 */
public interface IPopuPostionLisenter {
    void onClick(Object data);
}
