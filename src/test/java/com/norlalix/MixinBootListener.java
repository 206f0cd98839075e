package com.norlalix;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.StandInLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the mixins on the client side as the loader does, before test discovery loads any class they target,
 * and loads the mod's config.
 */
public final class MixinBootListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        FMLEnvironment.dist = Dist.CLIENT;
        StandInLoader.bootMixins("norlalix.mixins.json");
        // As in a running game; constructing the mod unloads it until construction ends.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, NorlaLixConfig.SPEC);
        NorlaLixConfig.SPEC.setLoaded(true);
    }
}
