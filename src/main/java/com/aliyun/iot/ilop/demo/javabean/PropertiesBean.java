/*
 * Wraps the property snapshot; getData() is null when the reply lacks data.
 */
package com.aliyun.iot.ilop.demo.javabean;

/**
 * A device's properties: {"code":200,"data":{"<Identifier>":{"value":...,"time":...}}}.
 */
public class PropertiesBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }
}
