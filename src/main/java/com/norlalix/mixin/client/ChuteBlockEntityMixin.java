/*
 * Cancels the chute block entity's tick at its head when the code runs on the client dist,
 * m_58904_ is non-null with m_5776_ true, and
 * CreateClientOptimizationDecider.shouldThrottleChuteClientTick approves; otherwise the original
 * tick runs unchanged.
 */
package com.norlalix.mixin.client;

import com.norlalix.create.CreateClientOptimizationDecider;
import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ChuteBlockEntity.class, remap = false)
public abstract class ChuteBlockEntityMixin {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = false)
    private void norlalix$throttleClientTick(CallbackInfo ci) {
        // Checked first, so on a dedicated server the method returns before the cast or the
        // decider is reached.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }
        ChuteBlockEntity self = (ChuteBlockEntity) (Object) this;
        if (self.m_58904_() == null || !self.m_58904_().m_5776_()) {
            return;
        }
        if (CreateClientOptimizationDecider.shouldThrottleChuteClientTick(self)) {
            ci.cancel();
        }
    }
}
