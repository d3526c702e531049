// Stand-in for Accessories' SlotReference: which entity's slot, by name and index.
package io.wispforest.accessories.api.slot;

import net.minecraft.world.entity.LivingEntity;

public record SlotReference(LivingEntity entity, String slotName, int slot) {
}
