// Stand-in for Minecraft's RecipeManager: makes a recipe from a data file through the serializer
// registered under the file's "type".
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    public static Recipe<?> fromJson(JsonObject json) {
        String type = json.get("type").getAsString();
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(type));
        if (serializer == null) throw new IllegalArgumentException("Unknown recipe type " + type);
        return serializer.fromJson(json);
    }
}
