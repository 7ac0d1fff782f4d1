/*
 * Holds an Ip string, a Port int and a Protocol string, with plain accessors and a one-line
 * toString.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class RControlBean {

    private String Ip;
    private int Port;
    private String Protocol;

    public String getIp() {
        return Ip;
    }

    public int getPort() {
        return Port;
    }

    public String getProtocol() {
        return Protocol;
    }

    public void setIp(String Ip) {
        this.Ip = Ip;
    }

    public void setPort(int Port) {
        this.Port = Port;
    }

    public void setProtocol(String Protocol) {
        this.Protocol = Protocol;
    }

    @Override
    public String toString() {
        // Quotes Ip and Protocol but not Port; a null string prints as null inside the quotes.
        return "RControlBean{" +
                "Ip='" + Ip + '\'' +
                ", Port=" + Port +
                ", Protocol='" + Protocol + '\'' +
                '}';
    }
}
