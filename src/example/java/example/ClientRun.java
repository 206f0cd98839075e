/*
 * Plays a scripted client session with create and embeddium listed as installed. Mixins boot
 * before the mod or any Create class loads, so their transforms apply; then the mod is constructed
 * and set up. It posts 120 client ticks and prints the adaptive controller's quality level and
 * animation interval every 20. It then posts a block placement and a server level tick, ticks a
 * chute, funnel and item vault 40 times at two distances and prints how many ticks ran, and prints
 * the fluid tank's off-screen decision.
 */
package example;

import com.norlalix.NorlaLixMod;
import com.norlalix.adaptive.AdaptivePerformanceController;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankRenderer;
import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;
import com.simibubi.create.content.logistics.funnel.FunnelBlockEntity;
import com.simibubi.create.content.logistics.vault.ItemVaultBlockEntity;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.StandInLoader;

/**
 * Does the host's part on a client with Create and Embeddium installed, then plays a few seconds of game.
 */
public final class ClientRun {
    private ClientRun() {
    }

    public static void main(String[] args) throws Exception {
        FMLEnvironment.dist = Dist.CLIENT;
        // Construction refuses without create and client setup refuses without embeddium, so both
        // are listed first.
        ModList.get().installed.addAll(List.of("create", "embeddium"));
        StandInLoader.bootMixins("norlalix.mixins.json");
        NorlaLixMod mod = StandInLoader.construct(NorlaLixMod.class);
        StandInLoader.setup();

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = new ClientLevel();
        minecraft.f_91073_ = level;
        minecraft.f_91074_ = new Player(new BlockPos(0, 64, 0));
        // The camera sits at the centre of block 0 64 0, where the player stands, so distances are
        // measured from there.
        minecraft.f_91063_.m_109153_().position = new Vec3(0.5, 64.5, 0.5);

        // The controller is a private field of the mod, read by reflection, so renaming that field
        // breaks this lookup.
        Field field = NorlaLixMod.class.getDeclaredField("adaptivePerformanceController");
        field.setAccessible(true);
        AdaptivePerformanceController controller = (AdaptivePerformanceController) field.get(mod);
        for (int tick = 1; tick <= 120; tick++) {
            // Ticks 1 to 60 report 20 fps and ticks 61 to 120 report 144, so the six prints, at
            // ticks 20 to 120, show the controller's response to a drop and a recovery.
            minecraft.fps = tick <= 60 ? 20 : 144;
            level.gameTime++;
            // Both phases are posted as the game does, though AdaptivePerformanceControllerTest
            // shows only END ticks count toward an adjustment.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            if (tick % 20 == 0) {
                System.out.printf("second %d at %d fps: quality level %d, animation interval %d%n",
                    tick / 20, minecraft.fps, controller.qualityLevel(), controller.animationInterval());
            }
            // 50 ms spaces the ticks one game tick apart in real time.
            Thread.sleep(50);
        }

        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(new BlockPos(2, 64, 2)));
        System.out.println("placed a block at 2 64 2");
        // The END phase of a server level is the one TickOptimizationManager acts on.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, new ServerLevel()));
        System.out.println("ticked a server level");

        // 20 fps is the band where ClientSideTest expects far chutes, funnels and vaults to skip
        // ticks.
        minecraft.fps = 20;
        for (BlockPos pos : List.of(new BlockPos(0, 64, 0), new BlockPos(0, 64, 20))) {
            ChuteBlockEntity chute = new ChuteBlockEntity(pos);
            FunnelBlockEntity funnel = new FunnelBlockEntity(pos);
            ItemVaultBlockEntity vault = new ItemVaultBlockEntity(pos);
            // A client level lets the throttle apply; ClientSideTest shows that a server level or
            // a null level leaves ticks untouched.
            chute.level = level;
            funnel.level = level;
            vault.level = level;
            for (int tick = 0; tick < 40; tick++) {
                level.gameTime++;
                chute.tick();
                funnel.tick();
                vault.tick();
            }
            System.out.printf("at 20 fps, %d blocks from the camera, of 40 ticks ran: chute %d, funnel %d, item vault %d%n",
                pos.m_123343_(), chute.ticks, funnel.ticks, vault.ticks);
        }

        // FluidTankRenderer's own method returns true, so a printed false shows the mixin changed
        // it.
        boolean offScreen = new FluidTankRenderer().shouldRenderOffScreen(new FluidTankBlockEntity(new BlockPos(0, 64, 30)));
        System.out.println("fluid tank renders off screen: " + offScreen);
        StandInLoader.checkTransforms();
        // The async workers are not daemon threads, so the game ends the JVM itself.
        System.exit(0);
    }
}
