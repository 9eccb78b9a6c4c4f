// Stand-in for Paper's scheduler: one main thread and async threads, counting the tasks not yet done.
package org.bukkit.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;

public final class BukkitScheduler {
    private final ExecutorService main = Executors.newSingleThreadExecutor();
    private final ExecutorService async = Executors.newCachedThreadPool();
    private final AtomicInteger pending = new AtomicInteger();

    public void runTask(Plugin plugin, Runnable task) {
        submit(main, task);
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        submit(async, task);
    }

    private void submit(ExecutorService executor, Runnable task) {
        pending.incrementAndGet();
        executor.execute(() -> {
            try {
                task.run();
            } finally {
                pending.decrementAndGet();
            }
        });
    }

    /** For the host: runs work on the main thread and waits for it. */
    public <T> T callOnMain(Callable<T> work) throws Exception {
        return main.submit(work).get();
    }

    /** Waits, 30 seconds at most, until no task is left. */
    public void awaitIdle() throws Exception {
        for (int i = 0; pending.get() > 0; i++) {
            if (i == 3000) throw new TimeoutException();
            Thread.sleep(10);
        }
    }
}
