package com.pelvania.app.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background executor.
 */
public final class ThreadPool {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
