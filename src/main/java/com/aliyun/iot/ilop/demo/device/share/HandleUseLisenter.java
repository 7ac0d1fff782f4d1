/*
 * Callback through which a list cell reports the adapter position of a deleted entry.
 */
package com.aliyun.iot.ilop.demo.device.share;

public interface HandleUseLisenter {
    void delete(int adapterPosition);
}
