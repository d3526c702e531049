/*
 * Adapts the Accessories mod's capability API to the single-stack slot model used by CuriosHelper,
 * using index 0 of the named container. init forwards Accessories change events to the listeners
 * held in CuriosHelper, so it must run before changes can be reported. A missing capability or
 * container yields, depending on the method, an empty stack, a skipped write, a null handler or
 * visible.
 */
package com.rennodor.lamplib.integration.accessories;

import com.rennodor.lamplib.integration.CuriosHelper;
import com.rennodor.lamplib.integration.LampCurioChangeListener;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.api.events.AccessoryChangeCallback;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.wrapper.InvWrapper;

public class AccessoriesIntegration {

    public static void init() {
        AccessoryChangeCallback.EVENT.register((prevStack, currentStack, reference, stateChange) -> {
            for (LampCurioChangeListener listener : CuriosHelper.getListeners()) {
                listener.onChange(reference.entity(), reference.slotName(), prevStack, currentStack);
            }
        });
    }

    public static ItemStack getAccessoryItem(LivingEntity entity, String slotIdentifier) {
        AccessoriesCapability capability = AccessoriesCapability.get(entity);
        if (capability != null) {
            AccessoriesContainer container = capability.getContainers().get(slotIdentifier);
            // Checking the size first keeps a zero-size container from being indexed at 0.
            if (container != null && container.getSize() > 0) {
                return container.getAccessories().getItem(0);
            }
        }
        return ItemStack.EMPTY;
    }

    public static void setAccessoryItem(LivingEntity entity, String slotIdentifier, ItemStack stack) {
        AccessoriesCapability capability = AccessoriesCapability.get(entity);
        if (capability != null) {
            AccessoriesContainer container = capability.getContainers().get(slotIdentifier);
            if (container != null && container.getSize() > 0) {
                // Does nothing when the entity has no capability or the slot is absent or has size
                // zero.
                container.getAccessories().setItem(0, stack);
            }
        }
    }

    public static IItemHandler getSlotHandler(LivingEntity entity, String slotIdentifier) {
        AccessoriesCapability capability = AccessoriesCapability.get(entity);
        if (capability != null) {
            AccessoriesContainer container = capability.getContainers().get(slotIdentifier);
            if (container != null) {
                // Wraps the whole container, not just index 0, as an item handler; there is no
                // size check, unlike the item getter and setter.
                return new InvWrapper(container.getAccessories());
            }
        }
        return null;
    }

    public static boolean isAccessoryVisible(LivingEntity entity, String slotIdentifier) {
        AccessoriesCapability capability = AccessoriesCapability.get(entity);
        if (capability != null) {
            AccessoriesContainer container = capability.getContainers().get(slotIdentifier);
            if (container != null) {
                // Only the render flag of the first slot decides visibility; an entity or slot the
                // mod does not know counts as visible.
                return container.shouldRender(0);
            }
        }
        return true;
    }
}
