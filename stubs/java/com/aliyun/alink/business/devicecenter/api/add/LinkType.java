// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter.api.add;

/**
 * How the Wi-Fi credentials reach the device: broadcast packets the device listens for, or the
 * device's own access point, which the phone joins.
 */
public enum LinkType {
    ALI_BROADCAST("broadcast"),
    ALI_SOFT_AP("softap");

    private final String name;

    LinkType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The type with this name, or null.
     */
    public static LinkType fromName(String name) {
        for (LinkType type : values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
