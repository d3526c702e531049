// Stand-in for Minecraft's chat formats; no renderer draws them here.
package net.minecraft;

public enum ChatFormatting {
    BOLD, RED
}
