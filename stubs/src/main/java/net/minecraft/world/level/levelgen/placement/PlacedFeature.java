// Stand-in for Minecraft 1.20.1's PlacedFeature, so the mod runs here.
package net.minecraft.world.level.levelgen.placement;

// Only referred to by key here; no feature is placed.
public class PlacedFeature {
}
