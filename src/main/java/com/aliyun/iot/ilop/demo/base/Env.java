package com.aliyun.iot.ilop.demo.base;

/**
 * Debug switch of the cloud SDK environment. When switched, SDKInitHelper replaces the default
 * api, bone and product environments with the non-empty values here. This build has no switch
 * screen, so the defaults are always used.
 */
public class Env {
    private static final Env instance = new Env();

    private boolean switched;
    private String apiEnv;
    private String boneEnv;
    private String productEnv;

    private Env() {
    }

    public static Env getInstance() {
        return instance;
    }

    public synchronized boolean isSwitched() {
        return switched;
    }

    public synchronized String getApiEnv() {
        return apiEnv;
    }

    public synchronized String getBoneEnv() {
        return boneEnv;
    }

    public synchronized String getProductEnv() {
        return productEnv;
    }
}
