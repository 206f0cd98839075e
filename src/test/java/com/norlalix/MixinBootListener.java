package com.norlalix;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.StandInLoader;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Boots the mixins on the client side as the loader does, before test discovery loads any class they target.
 */
public final class MixinBootListener implements LauncherSessionListener {
    @Override
    public void launcherSessionOpened(LauncherSession session) {
        FMLEnvironment.dist = Dist.CLIENT;
        StandInLoader.bootMixins("norlalix.mixins.json");
    }
}
