/*
 * Carries the items in each player's custom slots through death and respawn, but only when Curios
 * is absent. On death without keepInventory, each non-empty slot becomes a drop and is then
 * emptied. When the player is cloned, every slot is copied to the new player unless the clone
 * follows a death without keepInventory, in which case nothing is copied.
 */
package com.rennodor.lamplib.neoforge.registry;

import com.rennodor.lamplib.inventory.LampCustomSlotsAttachment;
import com.rennodor.lamplib.registry.LampAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.items.ItemStackHandler;

@EventBusSubscriber(modid = "lamplib")
public class LampServerEvents {

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (ModList.get().isLoaded("curios")) return; // Custom slots are not used when Curios is present
        if (event.getEntity() instanceof ServerPlayer player) {
            if (!player.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
                LampCustomSlotsAttachment attachment = player.getData(LampAttachments.CUSTOM_SLOTS.get());
                for (String slotId : attachment.getSlotNames()) {
                    // Only index 0 of each slot handler is read or written here.
                    ItemStackHandler handler = attachment.getOrCreateSlot(slotId);
                    ItemStack stack = handler.getStackInSlot(0);
                    if (!stack.isEmpty()) {
                        // The drop gets a copy, so the item entity never holds the same stack
                        // object that was in the slot.
                        ItemEntity itemEntity = new ItemEntity(
                                player.level(),
                                player.getX(), player.getY(), player.getZ(),
                                stack.copy());
                        // 40 ticks is two seconds before the drop can be picked up.
                        itemEntity.setPickUpDelay(40);
                        event.getDrops().add(itemEntity);
                        // Empty the slot
                        handler.setStackInSlot(0, ItemStack.EMPTY);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (ModList.get().isLoaded("curios")) return; // Custom slots are not used when Curios is present
        if (event.getEntity() instanceof ServerPlayer newPlayer) {
            ServerPlayer oldPlayer = (ServerPlayer) event.getOriginal();
            LampCustomSlotsAttachment oldAttachment = oldPlayer.getData(LampAttachments.CUSTOM_SLOTS.get());
            LampCustomSlotsAttachment newAttachment = newPlayer.getData(LampAttachments.CUSTOM_SLOTS.get());

            // Read from the new player's level; together with isWasDeath it decides whether slot
            // items survive.
            boolean keepInventory = newPlayer.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY);

            // If the player did not die, OR they died but KeepInventory is true, clone their items
            if (!event.isWasDeath() || keepInventory) {
                for (String slotId : oldAttachment.getSlotNames()) {
                    ItemStackHandler oldInv = oldAttachment.getOrCreateSlot(slotId);
                    ItemStackHandler newInv = newAttachment.getOrCreateSlot(slotId);
                    ItemStack stack = oldInv.getStackInSlot(0);
                    // This copies rather than moves, so old and new players hold separate stacks;
                    // empty stacks are copied too and overwrite whatever the new slot held.
                    newInv.setStackInSlot(0, stack.copy());
                }
            }
        }
    }
}
