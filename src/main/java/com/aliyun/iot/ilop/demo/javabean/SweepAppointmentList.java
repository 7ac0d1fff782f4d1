/*
 * Holds the robot's appointment list together with its time zone as strings; only timeZoneSec has
 * a setter, so the app can change the offset before reuse.
 */
package com.aliyun.iot.ilop.demo.javabean;

import java.util.ArrayList;

/**
 * The robot's appointments (TimeTactics): {"value":[...],"timeZone":"8","timeZoneSec":"28800"}.
 */
public class SweepAppointmentList {
    /**
     * Null when the JSON has no value array.
     */
    private ArrayList<SweepAppointment> value;
    private String timeZone;
    private String timeZoneSec;

    public ArrayList<SweepAppointment> getValue() {
        return value;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTimeZoneSec() {
        return timeZoneSec;
    }

    public void setTimeZoneSec(String timeZoneSec) {
        this.timeZoneSec = timeZoneSec;
    }
}
