// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

import java.util.Map;

public interface ConfigStrategy {
    void startConfig(ConfigCallback callback, ConfigParams params) throws Exception;

    void continueConfig(Map map);

    void stopConfig();
}
