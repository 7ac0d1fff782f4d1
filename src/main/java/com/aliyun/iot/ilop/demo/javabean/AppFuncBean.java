/*
 * Holds one product's entry from the app-config list: the outer class pairs the product key with
 * an APPFunctionBean. Only getters are shown, so callers read the switches and gear lists but
 * never change them here.
 */
package com.aliyun.iot.ilop.demo.javabean;

/**
 * The app functions a product offers, one entry of the app-config list on OSS:
 * {"productKey":"...","APP_function":{...}}. Switches are 1 on / 0 off, lists are comma separated
 * gear or mode numbers.
 */
public class AppFuncBean {
    private String productKey;
    /**
     * The field name mirrors the JSON key APP_function shown above, so it keeps that spelling.
     */
    private APPFunctionBean APP_function;

    public String getProductKey() {
        return productKey;
    }

    public APPFunctionBean getAPP_function() {
        // Null whenever the field was never set, as for an entry without an APP_function object.
        return APP_function;
    }

    public static class APPFunctionBean {
        /**
         * 风力档位, e.g. "0,1,2,3"
         */
        private String fanControlGearsNumber;
        /**
         * The int switches default to 0, which reads as off, when the field is never set.
         */
        private int waterSpeedRegulation;
        /**
         * 水量档位
         */
        private String waterSpeedGearsNumber;
        private int pathHiding;
        private int camera;
        /**
         * 清扫模式, e.g. "1,2"
         */
        private String cleaningMode;
        /**
         * 配网方式: 1 AP, 2 one-key, 3 scan, 4 BLE, e.g. "1,4"
         */
        private String distributionNetworkMode;
        private int dustCollection;
        private int remoteControl;
        private int voicePacketType;
        private int yDrag;

        public String getFanControlGearsNumber() {
            return fanControlGearsNumber;
        }

        public int getWaterSpeedRegulation() {
            return waterSpeedRegulation;
        }

        public String getWaterSpeedGearsNumber() {
            return waterSpeedGearsNumber;
        }

        public int getPathHiding() {
            return pathHiding;
        }

        public int getCamera() {
            return camera;
        }

        public String getCleaningMode() {
            return cleaningMode;
        }

        /**
         * For example "1,4" splits into 1 and 4, offering AP and BLE provisioning.
         */
        public String getDistributionNetworkMode() {
            return distributionNetworkMode;
        }

        public int getDustCollection() {
            return dustCollection;
        }

        public int getRemoteControl() {
            return remoteControl;
        }

        public int getVoicePacketType() {
            return voicePacketType;
        }

        public int getYDrag() {
            return yDrag;
        }
    }
}
