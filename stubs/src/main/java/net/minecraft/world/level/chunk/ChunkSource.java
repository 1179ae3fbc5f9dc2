// Stand-in for Minecraft 1.20.1's ChunkSource, so the mod runs here.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

// Every chunk counts as loaded.
public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    // getChunkNow
    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return new LevelChunk(level, chunkX, chunkZ);
    }
}
