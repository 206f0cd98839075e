/*
 * Entry point that Forge constructs on load: it registers the common config, refuses to load
 * without Create, builds the shared optimization services and wires them onto the event buses. The
 * services share state by constructor injection: one CacheCoordinator serves the Create and render
 * managers, and one AdaptivePerformanceController serves the tick and render managers and the
 * client hooks. Setup work is deferred with enqueueWork, so it runs on the main thread after mod
 * construction. There, Embeddium compat is switched on and the client-only hooks are attached, and
 * client setup fails when Embeddium is missing.
 */
package com.norlalix;

import com.norlalix.adaptive.AdaptivePerformanceController;
import com.norlalix.cache.CacheCoordinator;
import com.norlalix.compat.EmbeddiumCompat;
import com.norlalix.compat.ModEnvironment;
import com.norlalix.create.CreateOptimizationCoordinator;
import com.norlalix.render.ClientRuntimeHooks;
import com.norlalix.render.RenderOptimizationManager;
import com.norlalix.threading.AsyncComputationManager;
import com.norlalix.tick.TickOptimizationManager;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(NorlaLixMod.MOD_ID)
public final class NorlaLixMod {
    public static final String MOD_ID = "norlalix";
    public static final Logger LOGGER = LogUtils.getLogger();

    private final ModEnvironment modEnvironment;
    private final CacheCoordinator cacheCoordinator;
    private final AsyncComputationManager asyncComputationManager;
    private final AdaptivePerformanceController adaptivePerformanceController;
    private final CreateOptimizationCoordinator createOptimizationCoordinator;
    private final TickOptimizationManager tickOptimizationManager;
    private final RenderOptimizationManager renderOptimizationManager;

    public NorlaLixMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, NorlaLixConfig.SPEC);

        this.modEnvironment = new ModEnvironment();
        // Runs before any service is built or any listener registered, so a missing Create aborts
        // construction with an IllegalStateException and nothing is wired.
        this.validateRequiredMods();
        // The size is read once per cache at its first entry, after the config has loaded, so later
        // config edits do not resize existing caches.
        this.cacheCoordinator = new CacheCoordinator(NorlaLixConfig.cacheSizePerSystem::get);
        this.asyncComputationManager = new AsyncComputationManager();
        this.adaptivePerformanceController = new AdaptivePerformanceController();
        // Each manager takes services assigned on earlier lines, so these assignments must keep
        // this order; Java rejects reading a final field before it is assigned.
        this.createOptimizationCoordinator = new CreateOptimizationCoordinator(this.cacheCoordinator, this.asyncComputationManager);
        this.tickOptimizationManager = new TickOptimizationManager(this.adaptivePerformanceController, this.createOptimizationCoordinator);
        this.renderOptimizationManager = new RenderOptimizationManager(this.modEnvironment, this.adaptivePerformanceController, this.cacheCoordinator);

        modEventBus.addListener(this::onCommonSetup);
        modEventBus.addListener(this::onClientSetup);

        // Registered on the Forge game bus on both sides, where their @SubscribeEvent methods
        // receive game events such as client ticks; client-only hooks are added later in
        // onClientSetup.
        MinecraftForge.EVENT_BUS.register(this.tickOptimizationManager);
        MinecraftForge.EVENT_BUS.register(this.renderOptimizationManager);
        MinecraftForge.EVENT_BUS.register(this.createOptimizationCoordinator);
        MinecraftForge.EVENT_BUS.register(this.adaptivePerformanceController);

        LOGGER.info("NorlaLix initialized for Forge {} on Minecraft {}", "47.x", "1.20.1");
    }

    private void validateRequiredMods() {
        if (!modEnvironment.isCreateLoaded()) {
            throw new IllegalStateException("NorlaLix requires the Create mod to be installed.");
        }
    }

    /**
     * Turns on the static Embeddium flag only when Embeddium is installed and the compat option is
     * true, then logs which companion mods were found.
     */
    private void onCommonSetup(final FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            if (modEnvironment.isEmbeddiumCompatEnabled()) {
                EmbeddiumCompat.enable();
            }

            LOGGER.info(
                "Detected mods: create={}, embeddium={}, ferritecore={}",
                modEnvironment.isCreateLoaded(),
                modEnvironment.isEmbeddiumCompatEnabled(),
                modEnvironment.isFerriteCoreLoaded()
            );
        });
    }

    /**
     * ClientRuntimeHooks gets the same controller instance that the tick and render managers hold,
     * and it is registered before bootstrapClient runs.
     */
    private void onClientSetup(final FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Embeddium must be present
            if (!modEnvironment.isEmbeddiumPresent()) {
                throw new IllegalStateException("NorlaLix requires Embeddium on the client.");
            }

            MinecraftForge.EVENT_BUS.register(new ClientRuntimeHooks(adaptivePerformanceController));
            renderOptimizationManager.bootstrapClient();
        });
    }
}
