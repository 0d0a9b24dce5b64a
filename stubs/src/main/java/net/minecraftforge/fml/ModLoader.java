// Stand-in for Forge 47 ModLoader: loads a mod the way Forge does (construct, subscribe, register).
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.thecelestialworkshop.celestisynth.Celestisynth;

public final class ModLoader {
    private static final Set<Class<?>> LOADED = new HashSet<>();

    private ModLoader() {}

    /**
     * Host-only. Constructs the library mod (Celestisynth) and then modClass, each with its own mod
     * event bus, registering each one's @Mod.EventBusSubscriber classes right after its
     * construction (as Forge does); then posts a RegisterEvent per registry and, for a CLIENT load,
     * RegisterKeyMappingsEvent on those buses. A mod already loaded in this JVM is skipped.
     */
    public static synchronized void load(Class<?> modClass, Dist dist) {
        List<IEventBus> buses = new ArrayList<>();
        for (Class<?> mod : List.of(Celestisynth.class, modClass)) {
            if (!mod.isAnnotationPresent(Mod.class)) {
                throw new IllegalArgumentException(mod + " has no @Mod annotation");
            }
            if (LOADED.add(mod)) {
                IEventBus bus = new EventBus();
                FMLJavaModLoadingContext.activate(bus);
                construct(mod);
                registerSubscribers(mod, bus, dist);
                buses.add(bus);
            }
        }
        for (IForgeRegistry<?> registry : IForgeRegistry.registries()) {
            for (IEventBus bus : buses) {
                bus.post(new RegisterEvent(registry));
            }
        }
        if (dist == Dist.CLIENT) {
            for (IEventBus bus : buses) {
                bus.post(new RegisterKeyMappingsEvent());
            }
        }
    }

    private static void construct(Class<?> mod) {
        try {
            mod.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + mod, e);
        }
    }

    /** Bus FORGE -> MinecraftForge.EVENT_BUS, MOD -> the mod's bus; only subscribers for this dist. */
    private static void registerSubscribers(Class<?> mod, IEventBus modBus, Dist dist) {
        for (Class<?> type : classesUnder(mod)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                IEventBus bus = subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS;
                bus.register(type);
            }
        }
    }

    /** Every class in the mod class's package and below, from its classes directory or jar. */
    private static List<Class<?>> classesUnder(Class<?> mod) {
        // Forge finds subscribers from its annotation scan of the mod file, but this stub scans by
        // package, so a subscriber outside the mod class's package is never registered.
        String prefix = mod.getPackageName().replace('.', '/') + "/";
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(mod.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root.resolve(prefix))) {
                    files.map(file -> root.relativize(file).toString().replace('\\', '/')).forEach(names::add);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    jar.stream().map(ZipEntry::getName).filter(name -> name.startsWith(prefix)).forEach(names::add);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the classes of " + mod, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names.stream().filter(n -> n.endsWith(".class")).sorted().toList()) {
            String className = name.substring(0, name.length() - ".class".length()).replace('/', '.');
            try {
                classes.add(Class.forName(className, false, mod.getClassLoader()));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return classes;
    }
}
