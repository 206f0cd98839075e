// Stand-in for Forge 47's ParallelDispatchEvent: setup work queued for the main thread.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public abstract class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();
    private final List<CompletableFuture<Void>> results = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> result = CompletableFuture.runAsync(runnable, work::add);
        results.add(result);
        return result;
    }

    /** The stand-in loader's part: runs the queued work on this thread; loading fails if any of it failed. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
        results.forEach(CompletableFuture::join);
    }
}
