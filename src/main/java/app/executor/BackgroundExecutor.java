/*
 * Provides one process-wide scheduled executor backed by a single core thread.
 */
package app.executor;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

// Single-threaded scheduler; tasks rejected after shutdown are silently dropped.
public final class BackgroundExecutor extends ScheduledThreadPoolExecutor {
    public static final int DEFAULT_MODE = 0;

    private BackgroundExecutor() {
        super(1, new ThreadPoolExecutor.DiscardPolicy());
    }


    /**
     * The JVM initializes Holder only when INSTANCE is first read, and does so thread-safely, so
     * the executor is created lazily.
     */
    public static final class Holder {
        public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
    }


}
