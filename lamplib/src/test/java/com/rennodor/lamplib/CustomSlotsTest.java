/*
 * Exercises LampLib's built-in equipment slots through CuriosHelper: storing and reading a slot's
 * stack, change listeners, saving with the player, and what death and respawn cloning do to slot
 * items. All tests share one gem item, registered once in start through a deferred register on the
 * mod bus that LampLibExample.start returns.
 */
package com.rennodor.lamplib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rennodor.lamplib.example.LampLibExample;
import com.rennodor.lamplib.integration.CuriosHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** LampLib's own slots, with neither Curios nor Accessories loaded. */
class CustomSlotsTest {
    /**
     * Filled by start; tests resolve it with get() only after the RegisterEvent posted there has
     * run.
     */
    private static Supplier<Item> gem;

    @BeforeAll
    static void start() throws Exception {
        IEventBus modBus = LampLibExample.start();
        DeferredRegister.Items items = DeferredRegister.createItems("slotmod");
        gem = items.register("gem", () -> new Item(new Item.Properties()));
        // The register must be attached to the mod bus before RegisterEvent is posted on it, or
        // the gem entry would not be created.
        items.register(modBus);
        modBus.post(new RegisterEvent());
    }

    @Test
    void slotItemIsSetAndReadOnTheAttachmentAndListenersHearIt() {
        ServerPlayer player = new ServerPlayer(new Level(), "steve");
        List<Object> heard = new ArrayList<>();
        // Flattens each change into four entries (entity, slot name, old stack, new stack) so the
        // whole sequence of calls can be compared as one list.
        CuriosHelper.addChangeListener((entity, slot, from, to) -> heard.addAll(List.of(entity, slot, from, to)));
        ItemStack first = new ItemStack(gem.get());
        ItemStack second = new ItemStack(gem.get(), 2);

        CuriosHelper.setBeltItem(player, first);
        // Replacing first with second fires a second change, from first to second. The belt item,
        // slot 0 of the pocket handler and the listener's pocket_slot all name one slot, as the
        // asserts below show.
        CuriosHelper.setBeltItem(player, second);
        // assertSame shows the stack is stored as given, not copied.
        assertSame(second, CuriosHelper.getBeltItem(player));
        assertSame(second, CuriosHelper.getPocketHandler(player).getStackInSlot(0));
        assertTrue(CuriosHelper.isPocketVisible(player));
        assertEquals(List.of(player, "pocket_slot", ItemStack.EMPTY, first, player, "pocket_slot", first, second), heard);
    }

    @Test
    void slotsAreSavedWithThePlayer() {
        ServerPlayer player = new ServerPlayer(new Level(), "steve");
        CuriosHelper.setBeltItem(player, new ItemStack(gem.get(), 3));
        CuriosHelper.setSlotItem(player, "charm", ItemStack.EMPTY);
        // Round-trips through the player's NBT: the loaded player must get the gem back with count
        // 3, and the emptied charm slot must read as empty.
        CompoundTag saved = player.saveWithoutId(new CompoundTag());

        ServerPlayer loaded = new ServerPlayer(new Level(), "steve");
        loaded.load(saved);
        assertSame(gem.get(), CuriosHelper.getBeltItem(loaded).getItem());
        assertEquals(3, CuriosHelper.getBeltItem(loaded).getCount());
        assertTrue(CuriosHelper.getSlotItem(loaded, "charm").isEmpty());
    }

    @Test
    void slotsDropAtDeathUnlessKeepInventoryAndCarryOverOtherwise() {
        Level level = new Level();
        ServerPlayer dying = new ServerPlayer(level, "steve");
        dying.setPos(1, 64, -2);
        ItemStack stack = new ItemStack(gem.get());
        CuriosHelper.setBeltItem(dying, stack);
        List<ItemEntity> drops = new ArrayList<>();
        // First case, with keepInventory off. The drop event turns the belt stack into one item
        // entity at the player's position (1, 64, -2) with a pickup delay of 40 and empties the
        // slot, so the clone after death gets nothing.
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(dying, drops));
        assertEquals(1, drops.size());
        assertSame(gem.get(), drops.get(0).getItem().getItem());
        assertEquals(List.of(40, 1.0, 64.0, -2.0), List.of(drops.get(0).getPickUpDelay(), drops.get(0).getX(), drops.get(0).getY(), drops.get(0).getZ()));
        assertTrue(CuriosHelper.getBeltItem(dying).isEmpty());
        ServerPlayer respawned = new ServerPlayer(level, "steve");
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, dying, true));
        assertTrue(CuriosHelper.getBeltItem(respawned).isEmpty());

        // Second case, with keepInventory on on the same level: nothing drops, and the clone after
        // death gets the gem as a new stack, not the same instance.
        level.getGameRules().setBoolean(GameRules.RULE_KEEPINVENTORY, true);
        ServerPlayer keeping = new ServerPlayer(level, "alex");
        CuriosHelper.setBeltItem(keeping, stack);
        drops.clear();
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(keeping, drops));
        assertEquals(List.of(), drops);
        ServerPlayer kept = new ServerPlayer(level, "alex");
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(kept, keeping, true));
        assertSame(gem.get(), CuriosHelper.getBeltItem(kept).getItem());
        assertNotSame(stack, CuriosHelper.getBeltItem(kept));

        // Third case: with keepInventory off again, a clone that is not after a death, as when
        // leaving the End, still carries the belt item over.
        level.getGameRules().setBoolean(GameRules.RULE_KEEPINVENTORY, false);
        ServerPlayer fromTheEnd = new ServerPlayer(level, "alex");
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fromTheEnd, kept, false));
        assertSame(gem.get(), CuriosHelper.getBeltItem(fromTheEnd).getItem());
    }
}
