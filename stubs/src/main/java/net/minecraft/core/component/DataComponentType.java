// Stand-in for Minecraft's DataComponentType: the key of a typed value on an ItemStack.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
