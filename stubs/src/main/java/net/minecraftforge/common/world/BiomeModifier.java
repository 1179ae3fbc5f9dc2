// Stand-in for Forge 47's BiomeModifier, so the mod runs here. Only a type for the modifier records.
package net.minecraftforge.common.world;

public interface BiomeModifier {
}
