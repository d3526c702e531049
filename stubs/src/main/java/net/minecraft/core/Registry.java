// Stand-in for Minecraft's registries: entries by id, one registry per registry key.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private static final Map<ResourceLocation, Registry<?>> REGISTRIES = new ConcurrentHashMap<>();
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) REGISTRIES.computeIfAbsent(key.location(), location -> new Registry<>());
    }

    public synchronized void register(ResourceLocation id, T value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration of " + id);
    }

    /**
     * A missing id gives null here in every registry; Minecraft's defaulted registries such as
     * ITEM and BLOCK give their default entry instead.
     */
    public synchronized T get(ResourceLocation id) {
        return entries.get(id);
    }

    public synchronized boolean containsKey(ResourceLocation id) {
        return entries.containsKey(id);
    }

    public synchronized ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> entry : entries.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }

    public synchronized Set<ResourceLocation> keySet() {
        return Set.copyOf(entries.keySet());
    }
}
