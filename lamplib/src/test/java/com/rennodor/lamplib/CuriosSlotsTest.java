/*
 * Checks that with only "curios" started, CuriosHelper reads, writes and checks visibility through
 * the Curios inventory, tells change listeners, and leaves the CUSTOM_SLOTS attachment unused. The
 * second test checks that death drops and the respawn clone event leave an item placed in the
 * attachment slots alone while Curios provides the slots.
 */
package com.rennodor.lamplib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennodor.lamplib.example.LampLibExample;
import com.rennodor.lamplib.integration.CuriosHelper;
import com.rennodor.lamplib.registry.LampAttachments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** With Curios loaded, the slots are Curios slots. */
class CuriosSlotsTest {

    @BeforeAll
    static void start() throws Exception {
        LampLibExample.start("curios");
    }

    /**
     * Each test gets a new player whose Curios inventory has a pocket_slot.
     */
    private static ServerPlayer playerWithPocket() {
        ServerPlayer player = new ServerPlayer(new Level(), "steve");
        CuriosApi.getCuriosInventory(player).orElseThrow().addSlot("pocket_slot");
        return player;
    }

    @Test
    void slotCallsGoToCuriosAndItsChangesReachTheListeners() {
        ServerPlayer player = playerWithPocket();
        List<Object> heard = new ArrayList<>();
        CuriosHelper.addChangeListener((entity, slot, from, to) -> heard.addAll(List.of(entity, slot, from, to)));
        ItemStack stack = new ItemStack(new Item(new Item.Properties()));

        CuriosHelper.setBeltItem(player, stack);
        ICurioStacksHandler curio = CuriosApi.getCuriosInventory(player).orElseThrow().getStacksHandler("pocket_slot").orElseThrow();
        assertSame(stack, curio.getStacks().getStackInSlot(0));
        assertSame(stack, CuriosHelper.getBeltItem(player));
        // The pocket handler is the Curios stacks object itself.
        assertSame(curio.getStacks(), CuriosHelper.getPocketHandler(player));
        // One notification, from the empty stack to the new one.
        assertEquals(List.of(player, "pocket_slot", ItemStack.EMPTY, stack), heard);
        assertTrue(CuriosHelper.isPocketVisible(player));
        // Hiding render flag 0 in Curios makes the pocket invisible.
        curio.getRenders().set(0, false);
        assertFalse(CuriosHelper.isPocketVisible(player));
        // No slot was created in the attachment.
        assertTrue(player.getData(LampAttachments.CUSTOM_SLOTS.get()).getSlotNames().isEmpty());
    }

    @Test
    void deathAndRespawnLeaveTheAttachmentSlotsAlone() {
        ServerPlayer player = playerWithPocket();
        ItemStack stack = new ItemStack(new Item(new Item.Properties()));
        // getOrCreateSlot creates the attachment slot so the item can be put straight in it.
        player.getData(LampAttachments.CUSTOM_SLOTS.get()).getOrCreateSlot("pocket_slot").setStackInSlot(0, stack);
        List<ItemEntity> drops = new ArrayList<>();
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(player, drops));
        // The attachment's item is not added to the death drops.
        assertEquals(List.of(), drops);

        ServerPlayer respawned = new ServerPlayer(new Level(), "steve");
        // The clone event gives the new player an empty attachment, with no slot copied from the
        // old one.
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, false));
        assertTrue(respawned.getData(LampAttachments.CUSTOM_SLOTS.get()).getSlotNames().isEmpty());
    }
}
