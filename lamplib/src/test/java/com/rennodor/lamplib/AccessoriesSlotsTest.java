/*
 * Checks that when the example mod starts with both "curios" and "accessories", CuriosHelper reads
 * and writes an Accessories container for the pocket slot. It also checks that a change made
 * through the pocket handler reaches a listener added with CuriosHelper.addChangeListener, and
 * that turning off rendering in the container makes isPocketVisible false.
 */
package com.rennodor.lamplib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.rennodor.lamplib.example.LampLibExample;
import com.rennodor.lamplib.integration.CuriosHelper;

import io.wispforest.accessories.api.AccessoriesCapability;
import io.wispforest.accessories.api.AccessoriesContainer;
import io.wispforest.accessories.api.events.AccessoryChangeCallback;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import org.junit.jupiter.api.Test;

/** With Accessories loaded (and Curios too, which Accessories wins over), the slots are Accessories containers. */
class AccessoriesSlotsTest {

    @Test
    void slotCallsGoToAccessoriesAndItsChangesReachTheListeners() throws Exception {
        LampLibExample.start("curios", "accessories");
        // Exactly one listener on the Accessories change event is expected after start.
        assertEquals(1, AccessoryChangeCallback.EVENT.size());
        ServerPlayer player = new ServerPlayer(new Level(), "steve");
        AccessoriesCapability.get(player).addContainer("pocket_slot", 1);
        AccessoriesContainer container = AccessoriesCapability.get(player).getContainers().get("pocket_slot");
        List<Object> heard = new ArrayList<>();
        CuriosHelper.addChangeListener((entity, slot, from, to) -> heard.addAll(List.of(entity, slot, from, to)));
        ItemStack first = new ItemStack(new Item(new Item.Properties()));
        ItemStack second = new ItemStack(new Item(new Item.Properties()));

        CuriosHelper.setBeltItem(player, first);
        assertSame(first, container.getAccessories().getItem(0));
        assertSame(first, CuriosHelper.getBeltItem(player));

        // Drops what setBeltItem reported, so only the handler write below is compared.
        heard.clear();
        ((IItemHandlerModifiable) CuriosHelper.getPocketHandler(player)).setStackInSlot(0, second);
        // The listener receives entity, slot name, old stack and new stack in that order; writing
        // slot 0 through the handler replaced first with second.
        assertEquals(List.of(player, "pocket_slot", first, second), heard);
        // Visibility is read from the container's per-slot render flag, here turned off for slot
        // 0.
        container.setShouldRender(0, false);
        assertFalse(CuriosHelper.isPocketVisible(player));
    }
}
