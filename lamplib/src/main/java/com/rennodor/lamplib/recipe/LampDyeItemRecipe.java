package com.rennodor.lamplib.recipe;

import com.rennodor.lamplib.item.ILampDyeable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Dyes one ILampDyeable item with one or more dyes in a crafting grid. The dyes' colours are mixed
 * with the item's current colour, if it has one, the way leather armour is dyed.
 */
public class LampDyeItemRecipe extends CustomRecipe {

    // Set by the mod's start to the registered serializer.
    public static Supplier<RecipeSerializer<LampDyeItemRecipe>> SERIALIZER_SUPPLIER;

    public LampDyeItemRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        return !findDyeable(input, new ArrayList<>()).isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        List<DyeColor> dyes = new ArrayList<>();
        ItemStack dyeable = findDyeable(input, dyes);
        if (dyeable.isEmpty()) return ItemStack.EMPTY;

        ILampDyeable item = (ILampDyeable) dyeable.getItem();
        List<Integer> colors = new ArrayList<>();
        if (item.hasColor(dyeable)) colors.add(item.getColor(dyeable));
        for (DyeColor dye : dyes) colors.add(dye.getTextureDiffuseColor());

        // Average each channel, then scale the average up so that its brightest channel matches
        // the average of the colours' brightest channels.
        int red = 0, green = 0, blue = 0, brightest = 0;
        for (int color : colors) {
            int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;
            red += r;
            green += g;
            blue += b;
            brightest += Math.max(r, Math.max(g, b));
        }
        int n = colors.size();
        red /= n;
        green /= n;
        blue /= n;
        float averageBrightest = (float) brightest / n;
        float maxChannel = Math.max(red, Math.max(green, blue));

        ItemStack result = dyeable.copyWithCount(1);
        item.setColor(result, ((int) (red * averageBrightest / maxChannel) << 16)
                | ((int) (green * averageBrightest / maxChannel) << 8)
                | (int) (blue * averageBrightest / maxChannel));
        return result;
    }

    /**
     * Returns the grid's single dyeable stack and adds its dyes to the list, or EMPTY unless the
     * grid holds exactly one dyeable item, at least one dye and nothing else.
     */
    private static ItemStack findDyeable(CraftingInput input, List<DyeColor> dyes) {
        ItemStack dyeable = ItemStack.EMPTY;
        for (int i = 0; i < input.size(); i++) {
            ItemStack stack = input.getItem(i);
            if (stack.isEmpty()) continue;
            if (stack.getItem() instanceof ILampDyeable && dyeable.isEmpty()) {
                dyeable = stack;
            } else if (stack.getItem() instanceof DyeItem dye) {
                dyes.add(dye.getDyeColor());
            } else {
                return ItemStack.EMPTY;
            }
        }
        return dyes.isEmpty() ? ItemStack.EMPTY : dyeable;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return SERIALIZER_SUPPLIER.get();
    }
}
