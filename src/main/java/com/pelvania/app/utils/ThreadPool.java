/*
 * Runs background work on one shared thread created when the class loads. Because it is a
 * single-thread executor, tasks never overlap.
 */
package com.pelvania.app.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background thread. Tasks run one at a time in the order given, which callers rely on: a
 * tried password is saved before the upload queued after it reads the unsent ones.
 */
public final class ThreadPool {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ThreadPool() {
    }

    /**
     * Queues the task and returns at once. If one task throws, the executor replaces its thread,
     * so later tasks still run.
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
