/*
 * Tests the dye recipe loaded from its data file, LampBlockRegister, the interaction flags of
 * BlockLikeEntity, and DurationUtil formatting. start() keeps the mod bus returned by
 * LampLibExample.start for the register test, and parses the recipe JSON once for all dye tests.
 */
package com.rennodor.lamplib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennodor.lamplib.entity.BlockLikeEntity;
import com.rennodor.lamplib.example.LampLibExample;
import com.rennodor.lamplib.item.ILampDyeable;
import com.rennodor.lamplib.recipe.LampDyeItemRecipe;
import com.rennodor.lamplib.registry.LampBlockRegister;
import com.rennodor.lamplib.util.DurationUtil;

import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ContentTest {
    /**
     * The component Scarf keeps its colour in.
     */
    private static final DataComponentType<Integer> COLOR = new DataComponentType<>();
    private static final Item RED = new DyeItem(DyeColor.RED, new Item.Properties());
    private static final Item BLUE = new DyeItem(DyeColor.BLUE, new Item.Properties());
    private static final Item SCARF = new Scarf();
    private static IEventBus modBus;
    private static LampDyeItemRecipe recipe;

    /**
     * A minimal dyeable item: without the component it reports white, 0xFFFFFF.
     */
    static class Scarf extends Item implements ILampDyeable {
        Scarf() {
            super(new Item.Properties());
        }

        public int getColor(ItemStack stack) {
            return hasColor(stack) ? stack.get(COLOR) : 0xFFFFFF;
        }

        public void setColor(ItemStack stack, int color) {
            stack.set(COLOR, color);
        }

        public boolean hasColor(ItemStack stack) {
            return stack.has(COLOR);
        }

        public void clearColor(ItemStack stack) {
            stack.remove(COLOR);
        }
    }

    /**
     * A BlockLikeEntity of a 1 by 2 entity type in a new level.
     */
    static class Lamp extends BlockLikeEntity {
        Lamp() {
            super(new EntityType<>(1F, 2F), new Level());
        }
    }

    @BeforeAll
    static void start() throws Exception {
        modBus = LampLibExample.start();
        try (var json = new InputStreamReader(LampLibExample.class.getResourceAsStream("/data/lamplib/recipe/dye_item.json"))) {
            // The cast fails if the JSON does not produce a LampDyeItemRecipe.
            recipe = (LampDyeItemRecipe) RecipeManager.fromJson((JsonObject) JsonParser.parseReader(json));
        }
    }

    private static CraftingInput grid(Item... items) {
        // A one-row, three-wide grid: null is an empty cell, and other items are stacks of 2, so
        // the one-item result checked in dye is not the input count.
        return CraftingInput.of(3, 1, Arrays.stream(items).map(item -> item == null ? ItemStack.EMPTY : new ItemStack(item, 2)).toList());
    }

    /**
     * Asserts that the grid matches and the result is a single item, then returns its colour.
     */
    private static int dye(CraftingInput grid) {
        assertTrue(recipe.matches(grid, new Level()));
        ItemStack result = recipe.assemble(grid, new Level().registryAccess());
        assertEquals(1, result.getCount());
        return ((ILampDyeable) result.getItem()).getColor(result);
    }

    @Test
    void dyeRecipeFromItsDataFileColoursTheItem() {
        assertSame(BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.fromNamespaceAndPath("lamplib", "dye_item")), recipe.getSerializer());
        // An uncoloured scarf adds nothing to the mix, so one red dye gives 0xB02E26 alone.
        assertEquals(0xB02E26, dye(grid(null, SCARF, RED)));
        assertEquals(0xAD5398, dye(grid(RED, SCARF, BLUE)));

        // A colour set to white is mixed in, unlike the white an uncoloured scarf reports.
        ItemStack white = new ItemStack(SCARF);
        ((Scarf) SCARF).setColor(white, 0xFFFFFF);
        // White (255,255,255) with red (176,46,38) gives channel averages (215,150,146), which is
        // 0xD79692.
        assertEquals(0xD79692, dye(CraftingInput.of(2, 1, List.of(white, new ItemStack(RED)))));
    }

    @Test
    void dyeRecipeRefusesOtherGrids() {
        // Refused: a scarf with no dye, two scarves, an unrelated item beside the dye, and dyes
        // with no scarf.
        for (CraftingInput grid : List.of(grid(SCARF, null, null), grid(SCARF, SCARF, RED), grid(SCARF, RED, new Item(new Item.Properties())), grid(RED, BLUE, null))) {
            assertFalse(recipe.matches(grid, new Level()));
        }
    }

    @Test
    void blockRegisterRegistersBlocksWithTheirItemsUnlessTheConditionIsFalse() {
        LampBlockRegister register = new LampBlockRegister("blockmod");
        // Without an item factory, the item is a plain BlockItem for the block.
        DeferredBlock<Block> lamp = register.registerBlockWithItem("lamp", Block::new);
        // The anonymous BlockItem subclass lets the test tell this factory's item apart below.
        DeferredBlock<Block> glass = register.registerBlockWithItem("glass", Block::new, block -> new BlockItem(block, new Item.Properties()) { }, true);
        // A false condition returns null and registers neither block nor item.
        assertNull(register.registerBlockWithItem("hidden", Block::new, false));
        // Entries only reach the registries when RegisterEvent is posted on the bus they were
        // attached to.
        register.register(modBus);
        modBus.post(new RegisterEvent());

        assertSame(lamp.get(), BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("blockmod", "lamp")));
        BlockItem lampItem = (BlockItem) BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("blockmod", "lamp"));
        assertSame(lamp.get(), lampItem.getBlock());
        Item glassItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("blockmod", "glass"));
        assertTrue(glassItem.getClass().isAnonymousClass());
        assertSame(glass.get(), ((BlockItem) glassItem).getBlock());
        assertNull(BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("blockmod", "hidden")));
        assertNull(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("blockmod", "hidden")));
    }

    @Test
    void blockLikeEntityIsPickableWhileAliveAndNeverCollides() {
        Lamp lamp = new Lamp();
        lamp.setPos(10, 64, 10);
        assertTrue(lamp.isPickable());
        assertTrue(lamp.blocksBuilding);
        // Can be picked but never collides or is pushed, even by another Lamp.
        assertFalse(lamp.canBeCollidedWith() || lamp.isPushable() || lamp.canCollideWith(new Lamp()));
        assertEquals(lamp.getBoundingBox(), lamp.getSelectionOutlineBounds());
        // Once discarded it is no longer pickable.
        lamp.discard();
        assertFalse(lamp.isPickable());
    }

    @Test
    void durationShowsWholeMinutesAndSeconds() {
        // 3725000 ms is 3725 s, which is 62 min 5 s; minutes are not folded into hours.
        assertEquals("62:05", DurationUtil.formatDuration(3725000));
        // 59999 ms gives 59 s, so the partial second is dropped, not rounded.
        assertEquals("00:59", DurationUtil.formatDuration(59999));
    }
}
