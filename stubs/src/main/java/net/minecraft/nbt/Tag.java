// Stand-in for Minecraft's NBT tags.
package net.minecraft.nbt;

public interface Tag {
}
