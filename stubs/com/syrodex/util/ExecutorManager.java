// Stand-in for the ad SDK's shared thread pool (com.syrodex.util.ExecutorManager).
package com.syrodex.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager {
    private static final ExecutorManager instance = new ExecutorManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorManager getInstance() { return instance; }
    public ExecutorService getExecutor() { return executor; }
    public ExecutorService getExecutorService() { return executor; }
}
