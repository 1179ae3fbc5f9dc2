// Stand-in for Minecraft 1.20.1's LevelChunk, so the mod runs here.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// A view of one 16x16 column of its level; a read takes x and z within the column, as chunk storage does.
public class LevelChunk implements BlockGetter {
    private final Level level;
    private final int chunkX;
    private final int chunkZ;

    public LevelChunk(Level level, int chunkX, int chunkZ) {
        this.level = level;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(new BlockPos(chunkX << 4 | pos.m_123341_() & 15, pos.m_123342_(), chunkZ << 4 | pos.m_123343_() & 15));
    }
}
