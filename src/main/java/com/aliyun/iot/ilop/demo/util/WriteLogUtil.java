package com.aliyun.iot.ilop.demo.util;

import android.content.Context;

import com.aliyun.iot.ilop.demo.base.AppConst;
import com.aliyun.iot.ilop.demo.base.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Debug log files, written only while AppConst.isSaveLog() is on. Lines go to
 * "<external cache>/CSJRobot/<kind>_yyyy-MM-dd.log" (the folder and date part that the debug-log
 * upload looks for); without external storage the internal cache dir is used. Each line starts
 * with the time.
 * Kinds: "type<N>" for writeLog / writeLogForObject (2 socket sent, 3 socket received,
 * 5 firmware, 9 network setup, 10 push, 11 robot page, 0 map), "ali" for the cloud SDK,
 * "test" for the login trace.
 */
public class WriteLogUtil {
    public static final String LOG_DIR = "CSJRobot";

    private static volatile WriteLogUtil instance;

    private WriteLogUtil() {
    }

    public static WriteLogUtil getInstance() {
        if (instance == null) {
            synchronized (WriteLogUtil.class) {
                if (instance == null) {
                    instance = new WriteLogUtil();
                }
            }
        }
        return instance;
    }

    public void writeLog(String msg, int type) {
        write("type" + type, msg);
    }

    public void writeLogForObject(String msg, int type) {
        write("type" + type, msg);
    }

    public void writeAliLog(String msg) {
        write("ali", msg);
    }

    public void testWrite(String msg) {
        write("test", msg);
    }

    /** The log folder, or null before the application exists. */
    public static File getLogDir() {
        Context ctx = MyApplication.getInstance();
        if (ctx == null) {
            return null;
        }
        File base = ctx.getExternalCacheDir();
        if (base == null) {
            base = ctx.getCacheDir();
        }
        return new File(base, LOG_DIR);
    }

    private synchronized void write(String kind, String msg) {
        if (!AppConst.isSaveLog()) {
            return;
        }
        File dir = getLogDir();
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        File file = new File(dir, kind + "_" + day + ".log");
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            w.write(time + " " + msg + "\n");
        } catch (IOException e) {
            Logutils.e("WriteLogUtil write failed: " + e);
        }
    }
}
