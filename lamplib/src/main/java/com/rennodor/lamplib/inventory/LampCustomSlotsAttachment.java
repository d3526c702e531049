package com.rennodor.lamplib.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * LampLib's own custom slots on a player, used when neither Curios nor Accessories is loaded.
 * Each named slot holds one stack and is made on first use. The slots are saved with the player.
 */
public class LampCustomSlotsAttachment implements INBTSerializable<CompoundTag> {
    private final Map<String, ItemStackHandler> slots = new LinkedHashMap<>();

    public Set<String> getSlotNames() {
        return slots.keySet();
    }

    public ItemStackHandler getOrCreateSlot(String name) {
        return slots.computeIfAbsent(name, key -> new ItemStackHandler(1));
    }

    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        slots.forEach((name, handler) -> tag.put(name, handler.serializeNBT(provider)));
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        for (String name : tag.getAllKeys()) {
            getOrCreateSlot(name).deserializeNBT(provider, tag.getCompound(name));
        }
    }
}
