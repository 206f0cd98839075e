/*
 * Decides whether a block position is skipped by its distance from the camera: always beyond
 * renderDistanceThreshold, and also beyond half of it when the controller asks for aggressive
 * culling.
 */
package com.norlalix.render;

import com.norlalix.NorlaLixConfig;
import com.norlalix.adaptive.AdaptivePerformanceController;

import net.minecraft.client.Camera;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class AdvancedCullingService {
    public boolean shouldSkip(BlockPos pos, Camera camera, AdaptivePerformanceController controller) {
        Vec3 cameraPosition = camera.m_90583_();
        double distance = cameraPosition.m_82554_(Vec3.m_82512_(pos));
        if (distance > NorlaLixConfig.renderDistanceThreshold.get()) {
            return true;
        }
        // With a threshold of 64, a block 40 away is skipped only under aggressive culling, since
        // 40 exceeds 32.
        return controller.shouldUseAggressiveCulling() && distance > NorlaLixConfig.renderDistanceThreshold.get() / 2.0;
    }
}
