// Stand-in for Minecraft 1.20.1's Biome, so the mod runs here.
package net.minecraft.world.level.biome;

// Only its identity matters here; a biome is known by the key of its holder.
public class Biome {
}
