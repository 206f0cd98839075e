// Stand-in for the loader's part of Forge 47: boots the real Mixin library with the mods' mixin configs and
// weaves them into classes as they load, constructs a mod as FML does, and dispatches the setup events.
package net.minecraftforge.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.reflect.InvocationTargetException;
import java.security.ProtectionDomain;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class StandInLoader {
    private static final List<String> UNTRANSFORMED = List.of(
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/", "com/google/",
        "net/bytebuddy/", "net/minecraft", "net/jodah/", "org/slf4j/", "org/junit/", "org/apache/"
    );
    private static final AtomicReference<Throwable> FIRST_FAILURE = new AtomicReference<>();
    private static IMixinTransformer transformer;

    private StandInLoader() {
    }

    /** Must run before any class that a mixin targets is loaded. */
    public static synchronized void bootMixins(String... configs) {
        if (transformer != null) {
            return;
        }
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(FMLEnvironment.dist == Dist.CLIENT ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        Mixins.addConfigurations(configs);
        // Mixin selects and applies nothing before the DEFAULT phase.
        StandInMixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        transformer = StandInMixinService.transformerFactory.createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || name == null || redefined != null || UNTRANSFORMED.stream().anyMatch(name::startsWith)) {
                    return null;
                }
                try {
                    return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
                } catch (Throwable failure) {
                    // The JVM drops what a transformer throws and loads the class unwoven.
                    FIRST_FAILURE.compareAndSet(null, failure);
                    throw failure;
                }
            }
        });
    }

    public static void checkTransforms() {
        if (FIRST_FAILURE.get() != null) {
            throw new IllegalStateException("A class failed to transform", FIRST_FAILURE.get());
        }
    }

    public static <T> T construct(Class<T> modClass) {
        FMLJavaModLoadingContext.begin();
        // As in a new game, the registered configs load only once the mod is constructed.
        ModLoadingContext.get().configs.values().forEach(spec -> spec.setLoaded(false));
        try {
            return modClass.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException cause) {
                throw cause;
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            ModLoadingContext.get().configs.values().forEach(spec -> spec.setLoaded(true));
        }
    }

    /** Posts the setup events on the mod bus of the mod last constructed, each followed by its queued work. */
    public static void setup() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        dispatch(modBus, new FMLCommonSetupEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            dispatch(modBus, new FMLClientSetupEvent());
        }
    }

    private static void dispatch(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runEnqueuedWork();
    }
}
