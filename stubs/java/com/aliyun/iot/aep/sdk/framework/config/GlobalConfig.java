// Stand-in for the IoT SDK (not served on Maven Central): only the members this app calls.
package com.aliyun.iot.aep.sdk.framework.config;

/** Holds the environment names the app chooses at start-up. */
public class GlobalConfig {
    private static final GlobalConfig INSTANCE = new GlobalConfig();
    private String apiEnv = "release";
    private String boneEnv = "release";

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public void setApiEnv(String apiEnv) {
        this.apiEnv = apiEnv;
    }

    public String getApiEnv() {
        return apiEnv;
    }

    public void setBoneEnv(String boneEnv) {
        this.boneEnv = boneEnv;
    }

    public String getBoneEnv() {
        return boneEnv;
    }
}
