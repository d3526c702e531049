// Stand-in for Minecraft's crafting book categories, named in recipe files in lower case.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC
}
