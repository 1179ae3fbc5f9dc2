// Stand-in for Minecraft 1.20.1's PathNavigationRegion, so the mod runs here.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

// The region a path search reads; here it reads straight through to its level.
public class PathNavigationRegion implements CollisionGetter {
    private final Level level;

    public PathNavigationRegion(Level level, BlockPos from, BlockPos to) {
        this.level = level;
    }

    @Override
    public int m_141937_() {
        return level.m_141937_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }
}
