package com.aliyun.iot.ilop.demo.network.httpconnect;

import rx.Observable;

/**
 * One HTTP request ready to send: the Retrofit observable and the identify that comes back with
 * its answer (onHttpSuccess / onHttpData / onDataReceived).
 */
public class HttpRequest {
    private String identify;
    private Observable observable;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public Observable getObservable() {
        return observable;
    }

    public void setObservable(Observable observable) {
        this.observable = observable;
    }
}
