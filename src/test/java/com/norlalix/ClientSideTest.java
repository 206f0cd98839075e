/*
 * Checks the mod's load-time refusals, its Embeddium compat setup, the FPS feed into the adaptive
 * controller, and the tick and render mixins on Create block entities. The constructor resets the
 * installed-mod list and the client dist for each test. The Minecraft instance, the config values
 * and the Forge bus are shared statics, though, so each test sets the values it depends on.
 */
package com.norlalix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlalix.adaptive.AdaptivePerformanceController;
import com.norlalix.compat.EmbeddiumCompat;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankRenderer;
import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;
import com.simibubi.create.content.logistics.funnel.FunnelBlockEntity;
import com.simibubi.create.content.logistics.vault.ItemVaultBlockEntity;

import java.lang.reflect.Field;
import java.util.concurrent.CompletionException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.StandInLoader;

import org.junit.jupiter.api.Test;

final class ClientSideTest {
    /**
     * m_91087_ returns one shared instance, so the level and player set here replace those of
     * earlier tests.
     */
    private final Minecraft minecraft = Minecraft.m_91087_();
    private final ClientLevel level = new ClientLevel();

    ClientSideTest() {
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = new Player(new BlockPos(0, 64, 0));
        // Cleared so each test lists only the mods it adds itself.
        ModList.get().installed.clear();
        FMLEnvironment.dist = Dist.CLIENT;
    }

    @Test
    void loadingRefusesWithoutCreate() {
        ModList.get().installed.add("embeddium");
        // Construction alone refuses without create, before any setup runs.
        IllegalStateException refusal = assertThrows(IllegalStateException.class, () -> StandInLoader.construct(NorlaLixMod.class));
        assertEquals("NorlaLix requires the Create mod to be installed.", refusal.getMessage());
    }

    @Test
    void commonSetupEnablesEmbeddiumCompatOnlyWhenInstalledAndEnabled() {
        // On a dedicated server, where only common setup runs.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        ModList.get().installed.add("create");
        // With create installed but no embeddium, compat stays off.
        load();
        assertFalse(EmbeddiumCompat.isEnabled());

        ModList.get().installed.add("embeddium");
        // With embeddium installed but disabled in config, compat is still off, so both conditions
        // are needed.
        NorlaLixConfig.enableEmbeddiumCompat.set(false);
        load();
        assertFalse(EmbeddiumCompat.isEnabled());

        NorlaLixConfig.enableEmbeddiumCompat.set(true);
        load();
        assertTrue(EmbeddiumCompat.isEnabled());
    }

    @Test
    void clientSetupRefusesWithoutEmbeddiumAndElseFeedsFpsSamplesToTheController() throws ReflectiveOperationException {
        ModList.get().installed.add("create");
        StandInLoader.construct(NorlaLixMod.class);
        // With create only, construction succeeds and the refusal comes from client setup, wrapped
        // in a CompletionException whose cause carries the message.
        CompletionException refusal = assertThrows(CompletionException.class, StandInLoader::setup);
        assertEquals("NorlaLix requires Embeddium on the client.", refusal.getCause().getMessage());

        ModList.get().installed.add("embeddium");
        // Keeps the one-way Embeddium flag of the test above unset, whatever the order.
        NorlaLixConfig.enableEmbeddiumCompat.set(false);
        NorlaLixMod mod = load();
        Field field = NorlaLixMod.class.getDeclaredField("adaptivePerformanceController");
        field.setAccessible(true);
        // The controller is private in the mod, so it is read by reflection after load.
        AdaptivePerformanceController controller = (AdaptivePerformanceController) field.get(mod);
        minecraft.fps = 5;
        // With the default sample of 60 the controller stops at level 2; the sample of 5 takes it to 1.
        for (int tick = 0; tick < 12; tick++) {
            // Twelve END ticks give two adjustments, at the 1st and the 12th tick as
            // AdaptivePerformanceControllerTest shows, each one level down.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
        assertEquals(1, controller.qualityLevel());
    }

    @Test
    void mixinsThrottleFarTicksUnderLowFpsAndDisableOffscreenTanks() throws ReflectiveOperationException {
        // This position is 20 blocks along z from the player at 0 64 0.
        BlockPos far = new BlockPos(0, 64, 20);
        minecraft.fps = 20;
        // At 20 fps each of the three runs fewer than its 12 ticks at this distance.
        assertTrue(ticksRun(new ChuteBlockEntity(far), level) < 12);
        assertTrue(ticksRun(new FunnelBlockEntity(far), level) < 12);
        assertTrue(ticksRun(new ItemVaultBlockEntity(far), level) < 12);

        minecraft.fps = 70;
        // At 70 fps funnels are still throttled here.
        assertTrue(ticksRun(new FunnelBlockEntity(far), level) < 12);

        minecraft.fps = 144;
        ChuteBlockEntity movingChute = new ChuteBlockEntity(far);
        movingChute.item = new ItemStack(1);
        // At 144 fps all 12 ticks run.
        assertEquals(12, ticksRun(movingChute, level));
        assertEquals(12, ticksRun(new FunnelBlockEntity(far), level));
        assertEquals(12, ticksRun(new ItemVaultBlockEntity(far), level));

        // The renderer's own method returns true, so false here shows the mixin took effect.
        assertFalse(new FluidTankRenderer().shouldRenderOffScreen(new FluidTankBlockEntity(far)));
        StandInLoader.checkTransforms();
    }

    @Test
    void ticksRunUntouchedOnAServerInAServerLevelBeforePlacementAndOnTheTitleScreen() throws ReflectiveOperationException {
        BlockPos far = new BlockPos(0, 64, 20);
        minecraft.fps = 20;
        // On a dedicated server no throttling applies even at 20 fps; the dist is set back to
        // client right after.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        assertEquals(12, ticksRun(new FunnelBlockEntity(far), level));
        FMLEnvironment.dist = Dist.CLIENT;

        assertEquals(12, ticksRun(new ItemVaultBlockEntity(far), new ServerLevel()));
        // A null level, as before placement, also leaves ticks untouched.
        assertEquals(12, ticksRun(new ChuteBlockEntity(far), null));

        // With no client level, as on the title screen, ticks also run untouched; the constructor
        // restores the level for the next test.
        minecraft.f_91073_ = null;
        assertEquals(12, ticksRun(new ChuteBlockEntity(far), level));
    }

    /**
     * Constructs the mod and runs setup, the full load path the tests above use.
     */
    private static NorlaLixMod load() {
        NorlaLixMod mod = StandInLoader.construct(NorlaLixMod.class);
        StandInLoader.setup();
        return mod;
    }

    /** Ticks as the client does, one game tick apart, and gives how many of 12 ticks ran. */
    private int ticksRun(BlockEntity blockEntity, Level placedIn) throws ReflectiveOperationException {
        blockEntity.level = placedIn;
        for (int tick = 0; tick < 12; tick++) {
            // Advances the client level's clock, whichever level the entity is placed in.
            level.gameTime++;
            // Reflection is used because the block entity types share no tick method or counter
            // field in a common type.
            blockEntity.getClass().getMethod("tick").invoke(blockEntity);
        }
        return blockEntity.getClass().getField("ticks").getInt(blockEntity);
    }
}
