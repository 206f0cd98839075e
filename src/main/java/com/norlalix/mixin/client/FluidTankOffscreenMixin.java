/*
 * Sets the return value of FluidTankRenderer.shouldRenderOffScreen to false at the method head for
 * every tank, so the original body never runs and off-screen rendering is never requested.
 */
package com.norlalix.mixin.client;

import com.norlalix.create.CreateClientOptimizationDecider;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FluidTankRenderer.class, remap = false)
public abstract class FluidTankOffscreenMixin {
    @Inject(method = "shouldRenderOffScreen(Lcom/simibubi/create/content/fluids/tank/FluidTankBlockEntity;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void norlalix$disableOffscreenTankRender(FluidTankBlockEntity blockEntity, CallbackInfoReturnable<Boolean> cir) {
        // shouldSkipAnimatedRender is still called with 6 and 3 on every call, so anything it does
        // happens before the result is fixed, yet both branches set the same value.
        if (CreateClientOptimizationDecider.shouldSkipAnimatedRender(blockEntity, 6, 3)) {
            cir.setReturnValue(false);
            return;
        }

        // Off-screen rendering of tanks is always disabled.
        cir.setReturnValue(false);
    }
}
