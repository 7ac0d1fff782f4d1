// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual.media.audio;

public class LiveIntercomException extends Exception {
    public LiveIntercomException(String message) {
        super(message);
    }
}
