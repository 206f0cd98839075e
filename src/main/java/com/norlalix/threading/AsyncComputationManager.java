/*
 * Runs a background step on a fixed worker pool and queues its follow-up for the caller to run
 * when draining the queue; with enableAsyncGraphMath off, only the follow-up runs, inline.
 */
package com.norlalix.threading;

import com.norlalix.NorlaLixConfig;

import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncComputationManager {
    /**
     * Half the processors, at least one: 8 cores give 4 threads, 1 core gives 1.
     */
    private final ExecutorService workerPool = Executors.newFixedThreadPool(Math.max(1, Runtime.getRuntime().availableProcessors() / 2));
    private final Queue<Runnable> mainThreadQueue = new ConcurrentLinkedQueue<>();

    public void submitMathTask(Runnable asyncWork, Runnable syncWork) {
        if (!NorlaLixConfig.enableAsyncGraphMath.get()) {
            syncWork.run();
            return;
        }
        // thenRun queues syncWork only if asyncWork completes normally; when asyncWork throws, the
        // follow-up is skipped.
        CompletableFuture.runAsync(asyncWork, workerPool).thenRun(() -> mainThreadQueue.offer(syncWork));
    }

    public void drainMainThreadQueue(int budget) {
        // At most budget tasks run per call; zero or a negative budget runs none, and an empty
        // queue ends early.
        for (int i = 0; i < budget; i++) {
            Runnable task = mainThreadQueue.poll();
            if (task == null) {
                return;
            }
            task.run();
        }
    }
}
