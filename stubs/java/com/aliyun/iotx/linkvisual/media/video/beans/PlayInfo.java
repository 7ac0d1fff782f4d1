// Stand-in for the IP-camera video SDK (not served): only the members this app calls.
package com.aliyun.iotx.linkvisual.media.video.beans;

/**
 * What the player delivered during the last full second.
 */
public class PlayInfo {
    /** Frames per second. */
    public int frameRate;
    /** Bits per second of the stream. */
    public long bitRate;
}
