package com.garbebex.sharkey.ble;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Connection tasks run after a delay, in real time, on one thread.
 */
public class TaskQueue {
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

    public TaskQueue() {
        executor.setRemoveOnCancelPolicy(true);
    }

    public synchronized void schedule(Runnable task, long delayMs) {
        executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }

    public synchronized void clear() {
        for (Runnable task : executor.getQueue()) {
            ((ScheduledFuture<?>) task).cancel(false);
        }
    }

    public synchronized boolean hasPending() {
        return !executor.getQueue().isEmpty();
    }
}
