/*
 * Decides on the client whether a block entity's animated rendering or client tick should be
 * skipped, using current frames per second against the configured target, squared distance from
 * the camera and whether the block lies in a cone around the look direction. Render checks key a
 * shared snapshot of this data on wall-clock buckets of about a sixtieth of a second, while tick
 * checks key it on game time, so repeated calls within one bucket reuse it. Tick throttling gives
 * each block a stride and runs it only when game time plus the absolute position hash is a
 * multiple of that stride, which staggers blocks across ticks.
 */
package com.norlalix.create;

import com.norlalix.NorlaLixConfig;
import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class CreateClientOptimizationDecider {
    /**
     * One slot shared by the render and tick paths; each path uses its own kind of key, so
     * alternating calls usually recapture the context.
     */
    private static final FrameSnapshot FRAME_SNAPSHOT = new FrameSnapshot();

    private CreateClientOptimizationDecider() {
    }

    /**
     * Returns true to skip. Beyond the capped render distance it always skips; below half the
     * target it skips past the emergency distance or outside a tight cone; below the target only
     * past the aggressive distance and outside the cone; below target plus 20 only past twice that
     * distance and outside a wider cone; otherwise it never skips.
     */
    public static boolean shouldSkipAnimatedRender(
        BlockEntity blockEntity,
        int aggressiveDistance,
        int emergencyDistance
    ) {
        FrameContext context = captureRenderContext();
        if (context == null) {
            return false;
        }

        double distanceSq = distanceToCameraSquared(blockEntity.m_58899_(), context);
        // Capped at 24 blocks, so a larger configured threshold has no effect here; squares are
        // compared to avoid a square root.
        double renderThreshold = Math.min(NorlaLixConfig.renderDistanceThreshold.get(), 24);
        double renderThresholdSq = renderThreshold * renderThreshold;
        if (distanceSq > renderThresholdSq) {
            return true;
        }
        double emergencyDistanceSq = (double) emergencyDistance * emergencyDistance;
        // Integer division: a target of 59 gives 29, so 28 fps lands in this emergency tier.
        if (context.fps < context.targetFps / 2) {
            return distanceSq > emergencyDistanceSq || !isInFocusCone(blockEntity.m_58899_(), context, 0.9925);
        }

        double aggressiveDistanceSq = (double) aggressiveDistance * aggressiveDistance;
        if (context.fps < context.targetFps) {
            return distanceSq > aggressiveDistanceSq && !isInFocusCone(blockEntity.m_58899_(), context, 0.9850);
        }

        double relaxedDistance = aggressiveDistance * 2.0;
        if (context.fps < context.targetFps + 20) {
            return distanceSq > relaxedDistance * relaxedDistance
                && !isInFocusCone(blockEntity.m_58899_(), context, 0.9600);
        }

        return false;
    }

    /**
     * Example: a stride of 3, game time 100 and an absolute hash of 5 give phase 105, which
     * divides by 3, so this tick runs and the next two are skipped.
     */
    public static boolean shouldThrottleClientTick(
        BlockEntity blockEntity,
        int normalStride,
        int emergencyStride
    ) {
        FrameContext context = captureTickContext();
        if (context == null) {
            return false;
        }

        double distanceSq = distanceToCameraSquared(blockEntity.m_58899_(), context);
        int stride = 1;
        // Distance gates are 3, 1.5 and 10 blocks in squared form, so blocks right beside the
        // camera keep ticking.
        if (context.fps < context.targetFps / 2 && distanceSq > 9.0) {
            stride = emergencyStride;
        } else if (context.fps < context.targetFps && distanceSq > 2.25) {
            stride = normalStride;
        } else if (context.fps < context.targetFps + 20 && distanceSq > 100.0) {
            // At least 2, so this tier always skips some ticks even when the normal stride is 1 or
            // 2.
            stride = Math.max(2, normalStride - 1);
        }

        // Stride 1 or less means every tick runs; this also keeps a configured stride of zero out
        // of the modulo.
        if (stride <= 1) {
            return false;
        }

        long phase = context.gameTime + Math.abs(blockEntity.m_58899_().hashCode());
        return phase % stride != 0L;
    }

    /**
     * Chutes use a distance cap that is the smaller of two config values, then thresholds measured
     * in fractions of a block; an empty chute is skipped more readily than one holding an item.
     */
    public static boolean shouldSkipChuteAnimatedRender(ChuteBlockEntity blockEntity) {
        FrameContext context = captureRenderContext();
        if (context == null) {
            return false;
        }

        double distanceSq = distanceToCameraSquared(blockEntity.m_58899_(), context);
        double hardLimit = Math.min(
            NorlaLixConfig.renderDistanceThreshold.get(),
            NorlaLixConfig.chuteMaxAnimatedDistance.get()
        );
        if (distanceSq > hardLimit * hardLimit) {
            return true;
        }

        // hasItem is true when the chute's stack is not empty.
        boolean hasItem = !blockEntity.getItem().m_41619_();
        boolean inFocus = isInFocusCone(blockEntity.m_58899_(), context, 0.9850);
        if (context.fps < context.targetFps / 2) {
            if (!inFocus) {
                return distanceSq > 1.0;
            }
            // In focus, a chute with an item animates up to 2 blocks away, an empty one only up to
            // about 1.22.
            return distanceSq > (hasItem ? 4.0 : 1.5);
        }

        if (!hasItem) {
            if (context.fps < context.targetFps) {
                return distanceSq > 1.0 || !isInFocusCone(blockEntity.m_58899_(), context, 0.9980);
            }
            if (context.fps < context.targetFps + 15) {
                return distanceSq > 2.25 || !isInFocusCone(blockEntity.m_58899_(), context, 0.9965);
            }
            // At or above target plus 15, an empty chute is skipped only beyond 3 blocks and
            // outside the cone.
            return distanceSq > 9.0 && !isInFocusCone(blockEntity.m_58899_(), context, 0.9925);
        }

        if (context.fps < context.targetFps) {
            return distanceSq > 6.25 && !isInFocusCone(blockEntity.m_58899_(), context, 0.9925);
        }
        if (context.fps < context.targetFps + 15) {
            return distanceSq > 16.0 && !isInFocusCone(blockEntity.m_58899_(), context, 0.9850);
        }
        // A chute with an item at or above target plus 15 is always animated within the cap.
        return false;
    }

    /**
     * Example: moving stride 2 and idle stride 4 below half the target give an empty, out-of-focus
     * chute 4 times 2 times 2, so 16; below the target a full out-of-focus chute gets 2 plus 1, so
     * 3.
     */
    public static boolean shouldThrottleChuteClientTick(ChuteBlockEntity blockEntity) {
        FrameContext context = captureTickContext();
        if (context == null) {
            return false;
        }

        boolean hasItem = !blockEntity.getItem().m_41619_();
        int movingStride = NorlaLixConfig.chuteMovingTickStride.get();
        // Idle chutes never tick more often than moving ones.
        int idleStride = Math.max(movingStride, NorlaLixConfig.chuteIdleTickStride.get());
        double distanceSq = distanceToCameraSquared(blockEntity.m_58899_(), context);

        int stride = 1;
        boolean inFocus = isInFocusCone(blockEntity.m_58899_(), context, 0.9800);
        if (context.fps < context.targetFps / 2) {
            if (distanceSq > 0.25) {
                stride = hasItem ? movingStride * 2 : idleStride * 2;
                if (!inFocus) {
                    stride *= 2;
                }
            }
        } else if (context.fps < context.targetFps) {
            if (distanceSq > 0.25) {
                stride = hasItem ? movingStride : idleStride;
                if (!inFocus) {
                    stride += hasItem ? movingStride / 2 : idleStride / 2;
                }
            }
        } else if (!hasItem && distanceSq > 0.25) {
            // At or above the target only empty chutes are throttled, every tick running for
            // chutes with items.
            stride = Math.max(2, idleStride - 2);
        }

        if (stride <= 1) {
            return false;
        }

        long phase = context.gameTime + Math.abs(blockEntity.m_58899_().hashCode());
        return phase % stride != 0L;
    }

    private static FrameContext captureRenderContext() {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // Without a level or player the callers get null and skip nothing.
        if (level == null || minecraft.f_91074_ == null) {
            return null;
        }
        // Render calls inside the same 16.67 ms bucket share one captured camera state.
        long frameKey = System.nanoTime() / 16_666_667L;
        return FRAME_SNAPSHOT.capture(level, minecraft, frameKey);
    }

    private static FrameContext captureTickContext() {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null || minecraft.f_91074_ == null) {
            return null;
        }
        // Game time as key captures at most once per game tick for tick decisions.
        return FRAME_SNAPSHOT.capture(level, minecraft, level.m_46467_());
    }

    private static double distanceToCameraSquared(BlockPos pos, FrameContext context) {
        // Adds 0.5 so distance is measured to the block's centre.
        double dx = pos.m_123341_() + 0.5 - context.cameraX;
        double dy = pos.m_123342_() + 0.5 - context.cameraY;
        double dz = pos.m_123343_() + 0.5 - context.cameraZ;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * With a unit-length look vector, the final test is cos(angle) at least threshold: 0.9850 is
     * about 10 degrees and 0.9600 about 16.
     */
    private static boolean isInFocusCone(BlockPos pos, FrameContext context, double threshold) {
        double dx = pos.m_123341_() + 0.5 - context.cameraX;
        double dy = pos.m_123342_() + 0.5 - context.cameraY;
        double dz = pos.m_123343_() + 0.5 - context.cameraZ;
        double dot = dx * context.lookX + dy * context.lookY + dz * context.lookZ;
        // Blocks behind the camera fail here; squaring the dot below would otherwise lose its
        // sign.
        if (dot <= 0.0) {
            return false;
        }
        double distanceSq = dx * dx + dy * dy + dz * dz;
        return dot * dot >= distanceSq * threshold * threshold;
    }

    private record FrameContext(
        long key,
        long gameTime,
        int fps,
        int targetFps,
        double cameraX,
        double cameraY,
        double cameraZ,
        double lookX,
        double lookY,
        double lookZ
    ) {
    }

    /**
     * Returns the cached context while the key is unchanged and captures a new one otherwise.
     */
    private static final class FrameSnapshot {
        private FrameContext cached;

        private FrameContext capture(ClientLevel level, Minecraft minecraft, long key) {
            FrameContext context = cached;
            if (context != null && context.key == key) {
                return context;
            }

            Vec3 cameraPosition = minecraft.f_91063_.m_109153_().m_90583_();
            Vector3f lookVector = minecraft.f_91063_.m_109153_().m_253058_();
            // Fps is floored at 1, and the target is reread from config at each new key.
            cached = new FrameContext(
                key,
                level.m_46467_(),
                Math.max(1, minecraft.m_260875_()),
                NorlaLixConfig.targetFps.get(),
                cameraPosition.f_82479_,
                cameraPosition.f_82480_,
                cameraPosition.f_82481_,
                lookVector.x(),
                lookVector.y(),
                lookVector.z()
            );
            return cached;
        }
    }
}
