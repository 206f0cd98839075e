/*
 * Checks the decider's animated and chute render skips across FPS bands, the culling service's
 * distance cut with and without aggressive culling, and the animation refresh schedule. Each group
 * of checks at a new FPS begins with frame(), since the decider reads FPS and camera once a frame.
 * Config values are shared, so a test that changes one sets it back.
 */
package com.norlalix.render;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlalix.NorlaLixConfig;
import com.norlalix.adaptive.AdaptivePerformanceController;
import com.norlalix.create.CreateClientOptimizationDecider;
import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;

/**
 * The camera stands at the centre of block 0 64 0 and looks along +z: ahead(d) is d blocks away in the focus
 * cone, aside(d) d blocks away outside it.
 */
final class RenderDecisionTest {
    private final Minecraft minecraft = Minecraft.m_91087_();

    RenderDecisionTest() {
        minecraft.f_91073_ = new ClientLevel();
        minecraft.f_91074_ = new Player(new BlockPos(0, 64, 0));
        minecraft.f_91063_.m_109153_().position = new Vec3(0.5, 64.5, 0.5);
    }

    @Test
    void animatedRenderSkipFollowsTheDistanceLimitsFpsBandsAndFocusCone() throws InterruptedException {
        frame(144);
        // At 144 fps, with the threshold at 64, the cut falls between 20 and 25 blocks ahead.
        assertFalse(skip(ahead(20)));
        assertTrue(skip(ahead(25)));
        NorlaLixConfig.renderDistanceThreshold.set(16);
        // A threshold of 16 skips at 20 blocks too.
        assertTrue(skip(ahead(20)));
        // Set back, since the config is shared with other tests.
        NorlaLixConfig.renderDistanceThreshold.set(64);

        frame(70);
        // At 70 fps the cone keeps a block 13 ahead, while aside the cut lies between 10 and 13.
        assertFalse(skip(aside(10)));
        assertTrue(skip(aside(13)));
        assertFalse(skip(ahead(13)));

        frame(45);
        // At 45 fps the aside cut lies between 5 and 7, and a block 7 ahead is kept.
        assertTrue(skip(aside(7)));
        assertFalse(skip(ahead(7)));
        assertFalse(skip(aside(5)));

        frame(20);
        // At 20 fps a block 2 ahead is kept and one 4 ahead is skipped, and aside even 1 block is
        // skipped.
        assertTrue(skip(ahead(4)));
        assertTrue(skip(aside(1)));
        assertFalse(skip(ahead(2)));
    }

    @Test
    void chuteRenderSkipFollowsTheHardLimitFpsBandsAndItsItem() throws InterruptedException {
        frame(144);
        // At 144 fps a chute holding an item is cut between 7 and 9 ahead; an empty one is kept 4
        // ahead but skipped 4 aside.
        assertTrue(skipChute(ahead(9), true));
        assertFalse(skipChute(ahead(7), true));
        assertFalse(skipChute(ahead(4), false));
        assertTrue(skipChute(aside(4), false));

        frame(45);
        // At 45 fps an empty chute 2 ahead is skipped, and one with an item is kept.
        assertTrue(skipChute(ahead(2), false));
        assertFalse(skipChute(ahead(2), true));

        frame(20);
        // At 20 fps a chute holding an item is kept 1 aside and 2 ahead but skipped 2 aside; an
        // empty one 2 ahead is skipped.
        assertFalse(skipChute(aside(1), true));
        assertTrue(skipChute(aside(2), true));
        assertFalse(skipChute(ahead(2), true));
        assertTrue(skipChute(ahead(2), false));
    }

    @Test
    void cullingSkipsBeyondTheThresholdAndPastHalfOfItWhenAggressive() {
        AdvancedCullingService culling = new AdvancedCullingService();
        AdaptivePerformanceController controller = new AdaptivePerformanceController();
        // With a fresh controller, a block is skipped at 65 and kept at 40.
        assertTrue(culling.shouldSkip(ahead(65).m_58899_(), minecraft.f_91063_.m_109153_(), controller));
        assertFalse(culling.shouldSkip(ahead(40).m_58899_(), minecraft.f_91063_.m_109153_(), controller));

        // Twelve END ticks at 1 fps bring the level to 1, where aggressive culling turns on.
        for (int tick = 0; tick < 12; tick++) {
            controller.sampleFps(1);
            controller.onClientTickBudget(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        assertTrue(controller.shouldUseAggressiveCulling());
        // Aggressive culling moves the cut to between 30 and 40, around half of 64.
        assertTrue(culling.shouldSkip(ahead(40).m_58899_(), minecraft.f_91063_.m_109153_(), controller));
        assertFalse(culling.shouldSkip(ahead(30).m_58899_(), minecraft.f_91063_.m_109153_(), controller));
    }

    @Test
    void animationRefreshesOnFirstCallThenOnceAnInterval() {
        PartialTickScheduler scheduler = new PartialTickScheduler();
        // The first call refreshes at 100; with an interval of 5 the next refresh is at 105.
        assertTrue(scheduler.shouldRefreshAnimation(100, 5));
        assertFalse(scheduler.shouldRefreshAnimation(104, 5));
        assertTrue(scheduler.shouldRefreshAnimation(105, 5));
        assertFalse(scheduler.shouldRefreshAnimation(106, 5));
    }

    /** The decider reads FPS and camera once a frame of 1/60 s, so a new FPS waits for the next frame. */
    private void frame(int fps) throws InterruptedException {
        minecraft.fps = fps;
        // 20 ms is longer than one 1/60 s frame of about 16.7 ms.
        Thread.sleep(20);
    }

    private static boolean skip(BlockEntity blockEntity) {
        return CreateClientOptimizationDecider.shouldSkipAnimatedRender(blockEntity, 6, 3);
    }

    private static boolean skipChute(BlockEntity position, boolean holdsItem) {
        ChuteBlockEntity chute = new ChuteBlockEntity(position.m_58899_());
        chute.item = new ItemStack(holdsItem ? 1 : 0);
        return CreateClientOptimizationDecider.shouldSkipChuteAnimatedRender(chute);
    }

    private static BlockEntity ahead(int distance) {
        return new BlockEntity(new BlockPos(0, 64, distance));
    }

    private static BlockEntity aside(int distance) {
        return new BlockEntity(new BlockPos(distance, 64, 0));
    }
}
