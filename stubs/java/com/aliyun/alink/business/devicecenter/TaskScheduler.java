// Stand-in for the Wi-Fi provisioning SDK (device center; not served): only the members this app calls.
package com.aliyun.alink.business.devicecenter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's background threads.
 */
public final class TaskScheduler {
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread t = new Thread(r, "devicecenter-" + (++count));
            t.setDaemon(true);
            return t;
        }
    });

    private TaskScheduler() {
    }

    public static void submit(Runnable task) {
        EXECUTOR.execute(task);
    }

    /**
     * Runs at initialDelay, initialDelay + period, ... whatever each run takes.
     */
    public static ScheduledFuture scheduleAtFixedRate(Runnable task, long initialDelay, long period, TimeUnit unit) {
        return EXECUTOR.scheduleAtFixedRate(task, initialDelay, period, unit);
    }

    /**
     * Runs at initialDelay, then each time delay after the previous run ended.
     */
    public static ScheduledFuture schedulePeriodic(Runnable task, long initialDelay, long delay, TimeUnit unit) {
        return EXECUTOR.scheduleWithFixedDelay(task, initialDelay, delay, unit);
    }
}
