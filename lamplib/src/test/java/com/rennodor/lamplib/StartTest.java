/*
 * Checks what LampLibExample.start registers: a recipe serializer, a slot attachment type, one
 * config payload each way and a sync handler. It also checks that the Curios and Accessories hooks
 * stay off when those mods are absent.
 */
package com.rennodor.lamplib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.rennodor.lamplib.config.LampConfigGuiHelper;
import com.rennodor.lamplib.example.LampLibExample;
import com.rennodor.lamplib.integration.CuriosHelper;
import com.rennodor.lamplib.recipe.LampDyeItemRecipe;

import io.wispforest.accessories.api.events.AccessoryChangeCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.event.CurioChangeEvent;

class StartTest {

    @Test
    void startRegistersEntriesAndHooksNoIntegrationWhoseModIsAbsent() throws Exception {
        LampLibExample.start();

        ResourceLocation dyeItem = ResourceLocation.fromNamespaceAndPath("lamplib", "dye_item");
        assertInstanceOf(SimpleCraftingRecipeSerializer.class, BuiltInRegistries.RECIPE_SERIALIZER.get(dyeItem));
        // The supplier hands out the very instance held in the registry.
        assertSame(BuiltInRegistries.RECIPE_SERIALIZER.get(dyeItem), LampDyeItemRecipe.SERIALIZER_SUPPLIER.get());
        assertNotNull(NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.fromNamespaceAndPath("lamplib", "custom_slots")));
        // Set equality means exactly one payload per direction.
        assertEquals(Set.of(ResourceLocation.fromNamespaceAndPath("lamplib", "save_config")), PayloadRegistrar.TO_SERVER.keySet());
        assertEquals(Set.of(ResourceLocation.fromNamespaceAndPath("lamplib", "sync_config")), PayloadRegistrar.TO_CLIENT.keySet());
        assertNotNull(LampConfigGuiHelper.NETWORK_SYNC_HANDLER);

        List<String> heard = new ArrayList<>();
        // A Curios change posted on the NeoForge bus would reach this listener if the Curios
        // integration were hooked; heard staying empty shows it is not.
        CuriosHelper.addChangeListener((entity, slot, from, to) -> heard.add(slot));
        NeoForge.EVENT_BUS.post(new CurioChangeEvent(new ServerPlayer(new Level(), "steve"), "pocket_slot", 0, ItemStack.EMPTY, ItemStack.EMPTY));
        assertEquals(List.of(), heard);
        // No Accessories change callback was registered either.
        assertEquals(0, AccessoryChangeCallback.EVENT.size());
    }
}
