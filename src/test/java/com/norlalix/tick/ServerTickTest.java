/*
 * Builds a cache coordinator sized by config, an async computation manager, and a Create
 * coordinator over both, then registers that coordinator and a TickOptimizationManager on the
 * Forge bus. The tests check three paths. A math task's main-thread part runs only on a server
 * level's END tick. Block events drop cached rotation and stress at their own position only. The
 * main-thread queue runs in submit order within a per-drain budget.
 */
package com.norlalix.tick;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlalix.NorlaLixConfig;
import com.norlalix.adaptive.AdaptivePerformanceController;
import com.norlalix.cache.CacheCoordinator;
import com.norlalix.create.CreateOptimizationCoordinator;
import com.norlalix.threading.AsyncComputationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

final class ServerTickTest {
    private final CacheCoordinator cacheCoordinator = new CacheCoordinator(NorlaLixConfig.cacheSizePerSystem::get);
    private final AsyncComputationManager asyncComputationManager = new AsyncComputationManager();
    private final CreateOptimizationCoordinator createOptimizationCoordinator = new CreateOptimizationCoordinator(cacheCoordinator, asyncComputationManager);

    ServerTickTest() {
        MinecraftForge.EVENT_BUS.register(new TickOptimizationManager(new AdaptivePerformanceController(), createOptimizationCoordinator));
        MinecraftForge.EVENT_BUS.register(createOptimizationCoordinator);
    }

    @Test
    void serverLevelTickRunsTheSyncWorkOfAMathTaskAndClientLevelTickDoesNot() throws InterruptedException {
        CountDownLatch computed = new CountDownLatch(1);
        AtomicBoolean applied = new AtomicBoolean();
        // The first task runs on a worker, and the second waits for the main thread.
        asyncComputationManager.submitMathTask(computed::countDown, () -> applied.set(true));
        assertTrue(computed.await(5, TimeUnit.SECONDS));
        // The latch only proves the worker ran the first part; the pause leaves time for the rest
        // of its work.
        Thread.sleep(200);

        // A client level and the START phase are both ignored, so nothing is applied yet.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, new ClientLevel()));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, new ServerLevel()));
        assertFalse(applied.get());
        // A server level's END tick flushes the queued results and applies the task.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, new ServerLevel()));
        assertTrue(applied.get());
    }

    @Test
    void blockEventsDropTheCachedRotationAndStressOfTheirPositionOnly() {
        BlockPos changed = new BlockPos(1, 2, 3);
        BlockPos other = new BlockPos(1, 2, 4);
        for (String name : List.of("rotation", "stress")) {
            // Both caches hold the changed position and a neighbour one step along z.
            cacheCoordinator.<BlockPos, Float>cache(name).put(changed, 1f);
            cacheCoordinator.<BlockPos, Float>cache(name).put(other, 2f);
        }

        // A neighbour notification drops the changed position from both caches, and the other
        // position survives.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(changed));
        assertNull(cacheCoordinator.<BlockPos, Float>cache("rotation").get(changed));
        assertNull(cacheCoordinator.<BlockPos, Float>cache("stress").get(changed));
        assertEquals(2f, cacheCoordinator.<BlockPos, Float>cache("stress").get(other));

        cacheCoordinator.<BlockPos, Float>cache("rotation").put(changed, 1f);
        // A placement does the same.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(changed));
        assertNull(cacheCoordinator.<BlockPos, Float>cache("rotation").get(changed));
        assertEquals(2f, cacheCoordinator.<BlockPos, Float>cache("rotation").get(other));
    }

    @Test
    void mathTaskSyncWorkRunsAtOnceWhenAsyncIsOffAndElseWaitsForTheBudgetedDrain() throws InterruptedException {
        List<Integer> order = new ArrayList<>();
        NorlaLixConfig.enableAsyncGraphMath.set(false);
        // With async math off, the second part runs at submit, before the call returns.
        asyncComputationManager.submitMathTask(() -> { }, () -> order.add(0));
        assertEquals(List.of(0), order);

        NorlaLixConfig.enableAsyncGraphMath.set(true);
        for (int task = 1; task <= 3; task++) {
            CountDownLatch computed = new CountDownLatch(1);
            int id = task;
            // With async on, each task's second part queues behind the previous one, so the queue
            // holds 1, 2, 3.
            asyncComputationManager.submitMathTask(computed::countDown, () -> order.add(id));
            assertTrue(computed.await(5, TimeUnit.SECONDS));
            Thread.sleep(100);
        }
        assertEquals(List.of(0), order);
        // A budget of 2 runs the two oldest, in submit order.
        asyncComputationManager.drainMainThreadQueue(2);
        assertEquals(List.of(0, 1, 2), order);
        // A budget of 0 runs none.
        asyncComputationManager.drainMainThreadQueue(0);
        assertEquals(List.of(0, 1, 2), order);
        // A budget above the queue length runs what is left.
        asyncComputationManager.drainMainThreadQueue(5);
        assertEquals(List.of(0, 1, 2, 3), order);
    }
}
