package com.aliyun.iot.ilop.demo.javabean;

import java.util.List;

/**
 * The user's device-share records (IoT share notice list): {"data":[{...}]}.
 */
public class ShareBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 0: shared by me, 1: shared to me
         */
        private int isReceiver;
        private String recordId;
        /**
         * -1 init, 0 agreed, 1 disagreed, 2 cancelled, 3 timeout, 4 race, 5 deleted, 6 unbound, 99 abnormal
         */
        private int status;
        private String description;
        private String deviceName;
        /**
         * ms
         */
        private long gmtCreate;
        private String productImage;

        public int getIsReceiver() {
            return isReceiver;
        }

        public String getRecordId() {
            return recordId;
        }

        public int getStatus() {
            return status;
        }

        public String getDescription() {
            return description;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public String getProductImage() {
            return productImage;
        }
    }
}
