/*
 * Adapts the Curios API to CuriosHelper's single-slot model, reading index 0 of the named stacks
 * handler, and relays Curios change events to CuriosHelper's listeners. Each query chains the
 * optional inventory and handler lookups, so a missing inventory or slot falls back to an empty
 * stack, no write, visible, or null.
 */
package com.rennodor.lamplib.integration.curios;

import com.rennodor.lamplib.integration.CuriosHelper;
import com.rennodor.lamplib.integration.LampCurioChangeListener;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.items.IItemHandler;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioChangeEvent;

public class CuriosIntegration {

    public static ItemStack getCurioItem(LivingEntity entity, String slotIdentifier) {
        return CuriosApi.getCuriosInventory(entity)
                .flatMap(inv -> inv.getStacksHandler(slotIdentifier))
                .map(handler -> handler.getStacks().getStackInSlot(0))
                .orElse(ItemStack.EMPTY);
    }

    public static void setCurioItem(LivingEntity entity, String slotIdentifier, ItemStack stack) {
        CuriosApi.getCuriosInventory(entity)
                .flatMap(inv -> inv.getStacksHandler(slotIdentifier))
                .ifPresent(handler -> handler.getStacks().setStackInSlot(0, stack));
    }

    public static boolean isCurioVisible(LivingEntity entity, String slotIdentifier) {
        return CuriosApi.getCuriosInventory(entity)
                .flatMap(inv -> inv.getStacksHandler(slotIdentifier))
                .map(handler -> handler.getRenders().isEmpty() || handler.getRenders().get(0))
                .orElse(true);
    }

    public static IItemHandler getSlotHandler(LivingEntity entity, String slotIdentifier) {
        return CuriosApi.getCuriosInventory(entity)
                .flatMap(inv -> inv.getStacksHandler(slotIdentifier))
                .map(handler -> handler.getStacks())
                .orElse(null);
    }

    /**
     * Runs only if this class is registered on the event bus that posts CurioChangeEvent;
     * listeners receive the event's identifier as the slot name.
     */
    @SubscribeEvent
    public static void onCurioChange(CurioChangeEvent event) {
        for (LampCurioChangeListener listener : CuriosHelper.getListeners()) {
            listener.onChange(event.getEntity(), event.getIdentifier(), event.getFrom(), event.getTo());
        }
    }
}
