// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProvisionConfigCenter {
    private static final ProvisionConfigCenter INSTANCE = new ProvisionConfigCenter();
    private volatile ProvisionConfigParams params;

    public static ProvisionConfigCenter getInstance() {
        return INSTANCE;
    }

    public void setProvisionConfiguration(ProvisionConfigParams params) {
        this.params = params;
    }

    /**
     * The configured access point prefixes, or none.
     */
    public List<String> getDeviceApPrefixList() {
        ProvisionConfigParams p = params;
        if (p == null || p.deviceApPrefixList == null) {
            return Collections.emptyList();
        }
        return new ArrayList<>(p.deviceApPrefixList);
    }

    public boolean ignoreSoftAPRecoverWiFi() {
        ProvisionConfigParams p = params;
        return p != null && p.ignoreSoftAPRecoverWiFi;
    }
}
