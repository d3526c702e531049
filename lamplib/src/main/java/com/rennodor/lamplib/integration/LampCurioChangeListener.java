/*
 * Callback receiving the entity, slot identifier and the stacks before and after a slot change.
 */
package com.rennodor.lamplib.integration;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface LampCurioChangeListener {
    void onChange(LivingEntity entity, String slotIdentifier, ItemStack oldStack, ItemStack newStack);
}
