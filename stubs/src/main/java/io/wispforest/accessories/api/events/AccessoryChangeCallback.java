// Stand-in for Accessories' change callback and its event: registered callbacks hear every change.
package io.wispforest.accessories.api.events;

import io.wispforest.accessories.api.slot.SlotReference;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface AccessoryChangeCallback {
    Callbacks EVENT = new Callbacks();

    void onChange(ItemStack prevStack, ItemStack currentStack, SlotReference reference, SlotStateChange stateChange);

    enum SlotStateChange {
        MUTATION, REPLACEMENT
    }

    final class Callbacks {
        private final List<AccessoryChangeCallback> callbacks = new CopyOnWriteArrayList<>();

        public void register(AccessoryChangeCallback callback) {
            callbacks.add(callback);
        }

        public int size() {
            return callbacks.size();
        }

        public AccessoryChangeCallback invoker() {
            return (prev, current, reference, change) -> callbacks.forEach(callback -> callback.onChange(prev, current, reference, change));
        }
    }
}
