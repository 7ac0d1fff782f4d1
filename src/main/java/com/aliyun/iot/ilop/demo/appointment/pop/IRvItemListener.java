package com.aliyun.iot.ilop.demo.appointment.pop;

/**
 * Callback for a tapped row of the appointment lists: the row's position and its value.
 */
public interface IRvItemListener {
    void onItemClick(int position, Object data);
}
