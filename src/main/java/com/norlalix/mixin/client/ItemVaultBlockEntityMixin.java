/*
 * Cancels the item vault block entity's tick at its head on the client when its m_58904_ is
 * non-null with m_5776_ true and shouldThrottleClientTick, given 6 and 12, approves; elsewhere the
 * tick runs unchanged.
 */
package com.norlalix.mixin.client;

import com.norlalix.create.CreateClientOptimizationDecider;
import com.simibubi.create.content.logistics.vault.ItemVaultBlockEntity;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ItemVaultBlockEntity.class, remap = false)
public abstract class ItemVaultBlockEntityMixin {
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = false)
    private void norlalix$throttleClientTick(CallbackInfo ci) {
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }
        ItemVaultBlockEntity self = (ItemVaultBlockEntity) (Object) this;
        // A null m_58904_ or a false m_5776_ returns early, so the cancel can never happen in
        // those cases.
        if (self.m_58904_() == null || !self.m_58904_().m_5776_()) {
            return;
        }
        if (CreateClientOptimizationDecider.shouldThrottleClientTick(self, 6, 12)) {
            ci.cancel();
        }
    }
}
