// Stand-in for Curios' inventory of one entity: its slots by identifier.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class ICuriosItemHandler {
    private final LivingEntity entity;
    private final Map<String, ICurioStacksHandler> slots = new ConcurrentHashMap<>();

    public ICuriosItemHandler(LivingEntity entity) {
        this.entity = entity;
    }

    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(slots.get(identifier));
    }

    /**
     * Curios' ICuriosItemHandler is an interface with no addSlot; adding an identifier again here
     * gives a fresh, empty slot.
     */
    public void addSlot(String identifier) {
        slots.put(identifier, new ICurioStacksHandler(entity, identifier));
    }
}
