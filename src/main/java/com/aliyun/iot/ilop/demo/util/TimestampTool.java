package com.aliyun.iot.ilop.demo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time formatting and time-zone arithmetic. Epoch inputs named "seconds" are in seconds; day
 * times are seconds since midnight.
 */
public class TimestampTool {
    /** Default pattern of getDate: day, one space, then the time (callers split on the space). */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";
    private static final int DAY_SECONDS = 24 * 60 * 60;

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getDate(long seconds) {
        return getDate(seconds, null);
    }

    /**
     * Local date of the epoch second, in pattern (DEFAULT_PATTERN when null).
     */
    public static String getDate(long seconds, String pattern) {
        return format(new Date(seconds * 1000L), pattern == null ? DEFAULT_PATTERN : pattern);
    }

    /**
     * Local clock time of the epoch second: "HH:mm" for hourMode 24, "hh:mm" otherwise.
     */
    public static String getDateTime(long seconds, int hourMode) {
        return format(new Date(seconds * 1000L), hourMode == 24 ? "HH:mm" : "hh:mm");
    }

    /**
     * Hour part of an "HH:mm" string; 0 when it can't be read.
     */
    public static long getAllHourByString(String time) {
        if (time == null) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        try {
            return Long.parseLong(parts[0].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Duration text: "mm:ss" under an hour, "HH:mm:ss" from an hour on.
     */
    public static String getStrByTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * "HH:mm" of a time of day given in seconds since midnight.
     */
    public static String getStrByTime2(int secondsOfDay) {
        int t = ((secondsOfDay % DAY_SECONDS) + DAY_SECONDS) % DAY_SECONDS;
        return String.format(Locale.US, "%02d:%02d", t / 3600, t % 3600 / 60);
    }

    /**
     * Seconds since midnight of an "HH:mm" string; 0 when it can't be read.
     */
    public static int getTimeByString(String hhmm) {
        if (hhmm == null) {
            return 0;
        }
        String[] parts = hhmm.trim().split(":");
        try {
            int h = Integer.parseInt(parts[0].trim());
            int m = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            return h * 3600 + m * 60;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getCurrentTimeString(String pattern) {
        return format(new Date(), pattern);
    }

    /** Today as "yyyy-MM-dd" (the date part of log file names). */
    public static String getCurrentTimeString2() {
        return format(new Date(), "yyyy-MM-dd");
    }

    /** Now, in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** Now, in epoch seconds (appended to request tokens). */
    public static long getTimestamp() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Now in milliseconds shifted by the local zone's raw offset (as getCurrentTimeZone removes it), so that (value / 1000) % 86400 is the
     * local time of day.
     */
    public static long getCurrentTimeMillisZone() {
        return System.currentTimeMillis() + TimeZone.getDefault().getRawOffset();
    }

    /**
     * Offset that turns a one-time start (local seconds of day) into local epoch seconds: today
     * if the start is still ahead, otherwise tomorrow.
     */
    public static int getOnceTimeOffset(int originTime) {
        int timestamp = (int) (getCurrentTimeMillisZone() / 1000.0);
        int dayTime = timestamp % DAY_SECONDS;
        if (originTime >= dayTime) {
            return timestamp - dayTime;
        } else {
            return timestamp - dayTime + DAY_SECONDS;
        }
    }

    /**
     * As getOnceTimeOffset(int), today only when both start and end are still ahead.
     */
    public static int getOnceTimeOffset(int originTime, int originEndTime) {
        int timestamp = (int) (getCurrentTimeMillisZone() / 1000.0);
        int dayTime = timestamp % DAY_SECONDS;
        if (originTime >= dayTime && originEndTime >= dayTime) {
            return timestamp - dayTime;
        } else {
            return timestamp - dayTime + DAY_SECONDS;
        }
    }

    /**
     * Local epoch seconds to UTC epoch seconds (removes the zone's raw offset).
     */
    public static int getCurrentTimeZone(int localSeconds) {
        int timeZone = TimeZone.getDefault().getRawOffset() / 1000;
        return localSeconds - timeZone;
    }

    /**
     * The phone's zone as whole hours east of UTC (e.g. 8), sent as "timeZone".
     */
    public static int getTimeZoneNumber() {
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }

    /** The phone's zone offset in seconds (e.g. 28800), sent as "timeZoneSec". */
    public static int getTimeZoneSec() {
        return TimeZone.getDefault().getRawOffset() / 1000;
    }

    /**
     * True when the zone the device reports ("timeZone", whole hours) is the phone's zone. A
     * missing zone counts as the same.
     */
    public static boolean isSampleZone(String deviceTimeZone) {
        if (deviceTimeZone == null || "".equals(deviceTimeZone.trim())) {
            return true;
        }
        try {
            return (int) Double.parseDouble(deviceTimeZone.trim()) == getTimeZoneNumber();
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Moves a time of day from the device's zone (offset timeZoneSec seconds) into the phone's
     * zone, wrapped into 0..86399.
     */
    public static long zone2Long(int time, String timeZoneSec) {
        int deviceSec = MathUtils.parseInt(timeZoneSec, getTimeZoneSec());
        long t = (long) time - deviceSec + getTimeZoneSec();
        return ((t % DAY_SECONDS) + DAY_SECONDS) % DAY_SECONDS;
    }

    /**
     * Message time for lists: "MM-dd HH:mm". Accepts epoch milliseconds or seconds as digits, or
     * "yyyy-MM-dd HH:mm:ss"; anything else is returned unchanged.
     */
    public static String transformTimeMonth(String createTime) {
        if (createTime == null) {
            return null;
        }
        String s = createTime.trim();
        if (s.matches("\\d+")) {
            long t = Long.parseLong(s);
            if (s.length() <= 10) {
                t *= 1000L;
            }
            return format(new Date(t), "MM-dd HH:mm");
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(s);
            if (d != null) {
                return format(d, "MM-dd HH:mm");
            }
        } catch (ParseException ignored) {
        }
        return createTime;
    }

    /** The date days days before d (0 gives d itself). */
    public static Date getDateBefore(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c.getTime();
    }

    public static String Date2String(Date d, String pattern) {
        return format(d, pattern);
    }
}
