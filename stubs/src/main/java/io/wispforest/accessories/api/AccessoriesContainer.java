// Stand-in for Accessories' container of one slot type: its stacks and whether each renders.
// Setting a stack fires AccessoryChangeCallback.EVENT.
package io.wispforest.accessories.api;

import io.wispforest.accessories.api.events.AccessoryChangeCallback;
import io.wispforest.accessories.api.slot.SlotReference;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class AccessoriesContainer {
    private final ItemStack[] stacks;
    private final boolean[] renders;
    private final Container accessories;

    AccessoriesContainer(LivingEntity entity, String slotName, int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
        renders = new boolean[size];
        Arrays.fill(renders, true);
        accessories = new Container() {
            @Override
            public int getContainerSize() {
                return stacks.length;
            }

            @Override
            public ItemStack getItem(int slot) {
                return stacks[slot];
            }

            // This stub stores the stack as given and reports it at once as a REPLACEMENT;
            // Minecraft's SimpleContainer also limits the stack's size and marks itself changed.
            @Override
            public void setItem(int slot, ItemStack stack) {
                ItemStack previous = stacks[slot];
                stacks[slot] = stack;
                AccessoryChangeCallback.EVENT.invoker().onChange(previous, stack,
                        new SlotReference(entity, slotName, slot), AccessoryChangeCallback.SlotStateChange.REPLACEMENT);
            }
        };
    }

    public int getSize() {
        return stacks.length;
    }

    public Container getAccessories() {
        return accessories;
    }

    public boolean shouldRender(int index) {
        return renders[index];
    }

    public void setShouldRender(int index, boolean value) {
        renders[index] = value;
    }
}
