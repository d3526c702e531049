// Stand-in for NeoForge's ItemStackHandler: a fixed number of slots, saved as its size and each
// filled slot's stack.
package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class ItemStackHandler implements IItemHandlerModifiable, INBTSerializable<CompoundTag> {
    protected ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        // Unlike NeoForge's ItemStackHandler, there is no slot-index check and no
        // onContentsChanged call.
        stacks[slot] = stack;
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        // Saved as a compound keyed by slot number, not as NeoForge's list of stacks that each
        // carry a Slot field.
        CompoundTag items = new CompoundTag();
        for (int slot = 0; slot < stacks.length; slot++) {
            if (!stacks[slot].isEmpty()) items.put(String.valueOf(slot), stacks[slot].save(provider));
        }
        CompoundTag tag = new CompoundTag();
        tag.putInt("Size", stacks.length);
        tag.put("Items", items);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        stacks = new ItemStack[tag.getInt("Size")];
        Arrays.fill(stacks, ItemStack.EMPTY);
        CompoundTag items = tag.getCompound("Items");
        for (String slot : items.getAllKeys()) {
            stacks[Integer.parseInt(slot)] = ItemStack.parseOptional(provider, items.getCompound(slot));
        }
    }
}
