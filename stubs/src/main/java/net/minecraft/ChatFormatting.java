// Stand-in for Minecraft 1.20.1's ChatFormatting, so the mod runs here.
package net.minecraft;

// Only the colours the mod uses.
public enum ChatFormatting {
    GRAY,
    RED
}
