/*
 * Carries the player's custom slot attachment through death and respawn when the Curios
 * integration is not loaded. On death without keepInventory, each filled slot becomes a dropped
 * item and is emptied; on clone, slots are copied to the new player unless that death already
 * dropped them. Only index 0 of each slot handler is used.
 */
package com.rennodor.lamplib.registry;

import com.rennodor.lamplib.integration.CuriosHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.items.ItemStackHandler;

@EventBusSubscriber(modid = "lamplib")
public class LampServerEvents {

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        // With Curios present these slots are left to that integration, so nothing is dropped
        // here.
        if (CuriosHelper.isCuriosLoaded()) return;

        if (event.getEntity() instanceof ServerPlayer player && !player.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            var attachment = player.getData(LampAttachments.CUSTOM_SLOTS.get());
            for (String slotName : attachment.getSlotNames()) {
                ItemStackHandler handler = attachment.getOrCreateSlot(slotName);
                ItemStack stack = handler.getStackInSlot(0);
                if (!stack.isEmpty()) {
                    ItemEntity itemEntity = new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack.copy());
                    // 40 ticks is two seconds at the normal tick rate before the item can be
                    // picked up.
                    itemEntity.setPickUpDelay(40);
                    event.getDrops().add(itemEntity);
                    // Emptying the slot after copying leaves the stack only in the drop, not also
                    // in the old player's attachment.
                    handler.setStackInSlot(0, ItemStack.EMPTY);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (CuriosHelper.isCuriosLoaded()) return;

        if (event.getEntity() instanceof ServerPlayer newPlayer) {
            ServerPlayer oldPlayer = (ServerPlayer) event.getOriginal();
            var oldAttachment = oldPlayer.getData(LampAttachments.CUSTOM_SLOTS.get());
            var newAttachment = newPlayer.getData(LampAttachments.CUSTOM_SLOTS.get());

            boolean keepInv = newPlayer.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY);
            // Slot contents carry over unless they were already dropped on death
            if (!event.isWasDeath() || keepInv) {
                for (String slotName : oldAttachment.getSlotNames()) {
                    ItemStackHandler oldHandler = oldAttachment.getOrCreateSlot(slotName);
                    // Each slot name found on the old player is created on the new one if it is
                    // not there yet.
                    ItemStackHandler newHandler = newAttachment.getOrCreateSlot(slotName);
                    // Copying gives the new player its own stack instance instead of sharing the
                    // old one's.
                    newHandler.setStackInSlot(0, oldHandler.getStackInSlot(0).copy());
                }
            }
        }
    }
}
