// Stand-in for Minecraft 1.20.1's SectionPos, so the mod runs here.
package net.minecraft.core;

public class SectionPos {
    // blockToSectionCoord
    public static int m_123171_(int blockCoord) {
        return blockCoord >> 4;
    }
}
