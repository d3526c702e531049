/*
 * Registers the "dye_item" recipe serializer under "lamplib". SimpleCraftingRecipeSerializer
 * stores only the crafting category and passes it to LampDyeItemRecipe's constructor. SERIALIZERS
 * must be registered on the mod event bus for DYE_ITEM to resolve.
 */
package com.rennodor.lamplib.registry;

import com.rennodor.lamplib.recipe.LampDyeItemRecipe;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class LampRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(BuiltInRegistries.RECIPE_SERIALIZER, "lamplib");

    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<LampDyeItemRecipe>> DYE_ITEM =
            SERIALIZERS.register("dye_item", () -> new SimpleCraftingRecipeSerializer<>(LampDyeItemRecipe::new));
}
