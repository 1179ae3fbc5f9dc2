// Stand-in for Minecraft 1.20.1's BlockEntity, so the mod runs here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {
    private final Level level;
    private final BlockPos pos;

    public BlockEntity(Level level, BlockPos pos) {
        this.level = level;
        this.pos = pos.m_7949_();
    }

    // getLevel
    public Level m_58904_() {
        return level;
    }

    // getBlockPos
    public BlockPos m_58899_() {
        return pos;
    }
}
