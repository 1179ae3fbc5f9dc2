// Stand-in for Minecraft 1.20.1's LightLayer, so the mod runs here.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}
