package com.rennodor.lamplib.example;

import com.rennodor.lamplib.LampLib;
import com.rennodor.lamplib.neoforge.LampLibNeoForge;

import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Does NeoForge's part to start LampLib, and no more. The arguments are the ids of the other
 * loaded mods, such as "curios" and "accessories".
 */
public final class LampLibExample {

    public static void main(String[] args) throws Exception {
        start(args);
        System.out.println("Registered recipe serializers: " + BuiltInRegistries.RECIPE_SERIALIZER.keySet());
        System.out.println("Registered attachment types: " + NeoForgeRegistries.ATTACHMENT_TYPES.keySet());
        System.out.println("Registered payloads: to the server " + PayloadRegistrar.TO_SERVER.keySet()
                + ", to clients " + PayloadRegistrar.TO_CLIENT.keySet());
    }

    /**
     * Loads the mods, constructs LampLib, registers its event subscribers, then posts the
     * registration event, common setup (running its queued work) and payload registration.
     * Returns the mod bus.
     */
    public static IEventBus start(String... otherMods) throws Exception {
        List<String> loaded = new ArrayList<>(List.of(LampLib.MODID));
        loaded.addAll(List.of(otherMods));
        ModList.get().setLoaded(loaded);

        IEventBus modBus = BusBuilder.builder().build();
        new LampLibNeoForge(modBus, new ModContainer(LampLib.MODID));
        registerSubscribers();

        modBus.post(new RegisterEvent());
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        modBus.post(new RegisterPayloadHandlersEvent());
        return modBus;
    }

    // Registers each class of the mod's jar (or class folder) that is an @EventBusSubscriber of
    // LampLib on the game bus.
    private static void registerSubscribers() throws Exception {
        Path location = Path.of(LampLibNeoForge.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (FileSystem jar = Files.isDirectory(location) ? null : FileSystems.newFileSystem(location);
             Stream<Path> files = Files.walk(jar == null ? location : jar.getPath("/"))) {
            Path root = jar == null ? location : jar.getPath("/");
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (!name.endsWith(".class") || name.startsWith("META-INF")) continue;
                Class<?> type = Class.forName(name.replace(".class", "").replace('/', '.'), false, LampLibNeoForge.class.getClassLoader());
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(LampLib.MODID)) {
                    NeoForge.EVENT_BUS.register(type);
                }
            }
        }
    }
}
