// Stand-in for Minecraft 1.20.1's LevelReader, so the mod runs here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

public interface LevelReader extends CollisionGetter {
    // getBiome
    Holder<Biome> m_204166_(BlockPos pos);

    // getBrightness
    int m_45517_(LightLayer layer, BlockPos pos);

    // getPathfindingCostFromLightLevels: from -0.5 in the dark to 0.5 in full light.
    default float m_220419_(BlockPos pos) {
        int light = Math.max(m_45517_(LightLayer.SKY, pos), m_45517_(LightLayer.BLOCK, pos));
        return light / 15.0F - 0.5F;
    }

    // isEmptyBlock
    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }
}
