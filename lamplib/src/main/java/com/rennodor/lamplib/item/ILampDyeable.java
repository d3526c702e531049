package com.rennodor.lamplib.item;

import net.minecraft.world.item.ItemStack;

/**
 * Base interface for an item that can be dyed.
 */
public interface ILampDyeable {
    
    // Gets the RGB color
    int getColor(ItemStack stack);
    
    // Sets the RGB color
    void setColor(ItemStack stack, int color);

    // Whether it's been dyed specifically
    boolean hasColor(ItemStack stack);
    
    // Resets to default
    void clearColor(ItemStack stack);

}
