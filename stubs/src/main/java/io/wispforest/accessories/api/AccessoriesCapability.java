// Stand-in for the Accessories API (not served by any registry): every living entity has its
// accessory containers by slot name, which the host adds.
package io.wispforest.accessories.api;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;

public class AccessoriesCapability {
    private static final Map<LivingEntity, AccessoriesCapability> CAPABILITIES = Collections.synchronizedMap(new WeakHashMap<>());
    private final LivingEntity entity;
    private final Map<String, AccessoriesContainer> containers = new ConcurrentHashMap<>();

    private AccessoriesCapability(LivingEntity entity) {
        this.entity = entity;
    }

    public static AccessoriesCapability get(LivingEntity entity) {
        return CAPABILITIES.computeIfAbsent(entity, AccessoriesCapability::new);
    }

    public Map<String, AccessoriesContainer> getContainers() {
        return containers;
    }

    public void addContainer(String slotName, int size) {
        containers.put(slotName, new AccessoriesContainer(entity, slotName, size));
    }
}
