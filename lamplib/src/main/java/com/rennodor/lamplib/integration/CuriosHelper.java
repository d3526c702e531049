/*
 * Routes reads and writes of named equipment slots to whichever backend is present, checking
 * Accessories first, then Curios, and falling back to a per-player custom slot attachment. Each
 * slot is treated as single-stack, using index 0 of the backend's container. setSlotItem calls the
 * registered listeners directly on the Accessories and fallback paths, and the backend
 * integrations read the same listeners to relay their own change events. The belt and pocket
 * methods are fixed shortcuts onto the "pocket_slot" identifier.
 */
package com.rennodor.lamplib.integration;

import com.rennodor.lamplib.integration.accessories.AccessoriesIntegration;
import com.rennodor.lamplib.integration.curios.CuriosIntegration;
import com.rennodor.lamplib.inventory.LampCustomSlotsAttachment;
import com.rennodor.lamplib.registry.LampAttachments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.items.IItemHandler;

public class CuriosHelper {

    public static final TagKey<Item> POCKET_ITEMS = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("lamplib", "pocket_items"));

    /**
     * Plain list shared with both integrations through getListeners; a listener added twice is
     * called twice per change.
     */
    private static final List<LampCurioChangeListener> LISTENERS = new ArrayList<>();
    public static boolean isCuriosLoaded() {
        return ModList.get().isLoaded("curios");
    }

    public static boolean isAccessoriesLoaded() {
        return ModList.get().isLoaded("accessories");
    }

    public static void addChangeListener(LampCurioChangeListener listener) {
        LISTENERS.add(listener);
    }

    public static List<LampCurioChangeListener> getListeners() {
        return LISTENERS;
    }

    public static ItemStack getSlotItem(LivingEntity entity, String slotIdentifier) {
        // Order matters: with both mods loaded, Accessories wins and Curios is never consulted.
        if (isAccessoriesLoaded()) return AccessoriesIntegration.getAccessoryItem(entity, slotIdentifier);
        if (isCuriosLoaded()) return CuriosIntegration.getCurioItem(entity, slotIdentifier);
        if (entity instanceof Player p) {
            // Because getOrCreateSlot is used, reading an unknown identifier on a player creates
            // that slot as a side effect.
            LampCustomSlotsAttachment attachment = p.getData(LampAttachments.CUSTOM_SLOTS.get());
            return attachment.getOrCreateSlot(slotIdentifier).getStackInSlot(0);
        }
        // Non-player entities have no slots when neither mod is loaded, so reads yield an empty
        // stack.
        return ItemStack.EMPTY;
    }

    public static void setSlotItem(LivingEntity entity, String slotIdentifier, ItemStack stack) {
        if (isAccessoriesLoaded()) {
            // Captured before the write so listeners receive the previous contents.
            ItemStack oldStack = getSlotItem(entity, slotIdentifier);
            AccessoriesIntegration.setAccessoryItem(entity, slotIdentifier, stack);
            // Only players are reported to listeners, although the write itself applies to any
            // living entity.
            if (entity instanceof Player p) {
                for (LampCurioChangeListener listener : LISTENERS) {
                    listener.onChange(p, slotIdentifier, oldStack, stack);
                }
            }
        } else if (isCuriosLoaded()) {
            // No listener call here; Curios changes reach listeners through
            // CuriosIntegration.onCurioChange.
            CuriosIntegration.setCurioItem(entity, slotIdentifier, stack);
        } else if (entity instanceof Player p) {
            ItemStack oldStack = getSlotItem(p, slotIdentifier);
            LampCustomSlotsAttachment attachment = p.getData(LampAttachments.CUSTOM_SLOTS.get());
            attachment.getOrCreateSlot(slotIdentifier).setStackInSlot(0, stack);
            for (LampCurioChangeListener listener : LISTENERS) {
                listener.onChange(p, slotIdentifier, oldStack, stack);
            }
        }
    }

    public static IItemHandler getSlotHandler(LivingEntity entity, String slotIdentifier) {
        if (isAccessoriesLoaded()) return AccessoriesIntegration.getSlotHandler(entity, slotIdentifier);
        if (isCuriosLoaded()) return CuriosIntegration.getSlotHandler(entity, slotIdentifier);
        if (entity instanceof Player p) {
            LampCustomSlotsAttachment attachment = p.getData(LampAttachments.CUSTOM_SLOTS.get());
            return attachment.getOrCreateSlot(slotIdentifier);
        }
        // Callers must handle null here for non-players without either mod, and also when a
        // backend has no such slot.
        return null;
    }

    public static ItemStack getBeltItem(LivingEntity entity) {
        return getSlotItem(entity, "pocket_slot");
    }

    public static void setBeltItem(LivingEntity entity, ItemStack stack) {
        setSlotItem(entity, "pocket_slot", stack);
    }

    public static IItemHandler getPocketHandler(LivingEntity entity) {
        return getSlotHandler(entity, "pocket_slot");
    }

    public static boolean isPocketVisible(LivingEntity entity) {
        if (isAccessoriesLoaded()) return AccessoriesIntegration.isAccessoryVisible(entity, "pocket_slot");
        if (isCuriosLoaded()) return CuriosIntegration.isCurioVisible(entity, "pocket_slot");
        return true; // Custom slots are visible by default
    }
}
