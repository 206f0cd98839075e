/*
 * Cancels the funnel block entity's tick at its head on the client when its m_58904_ is non-null
 * with m_5776_ true and the shared client-tick throttle approves; server-side ticks always pass
 * through.
 */
package com.norlalix.mixin.client;

import com.norlalix.create.CreateClientOptimizationDecider;
import com.simibubi.create.content.logistics.funnel.FunnelBlockEntity;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = FunnelBlockEntity.class, remap = false)
public abstract class FunnelBlockEntityMixin {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = false)
    private void norlalix$throttleClientTick(CallbackInfo ci) {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }
        FunnelBlockEntity self = (FunnelBlockEntity) (Object) this;
        // A null m_58904_ or a false m_5776_ leaves the tick to run normally instead of consulting
        // the decider.
        if (self.m_58904_() == null || !self.m_58904_().m_5776_()) {
            return;
        }
        // Passes 3 and 6 to shouldThrottleClientTick; the item vault mixin sends 6 and 12 through
        // the same method, so only these arguments differ between the two.
        if (CreateClientOptimizationDecider.shouldThrottleClientTick(self, 3, 6)) {
            ci.cancel();
        }
    }
}
