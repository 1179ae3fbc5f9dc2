// Stand-in for Minecraft 1.20.1's Level, so the mod runs here.
package net.minecraft.world.level;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;

// Block states by position (air where none is set), biomes and light by position, and a game time.
// The maps are concurrent because path searches read the level off the main thread.
public abstract class Level implements LevelReader {
    // isClientSide
    public final boolean f_46443_;
    private final Map<Long, BlockState> blocks = new ConcurrentHashMap<>();
    private final Map<Long, Holder<Biome>> biomes = new ConcurrentHashMap<>();
    private final Holder<Biome> defaultBiome = Holder.m_205709_(new Biome());
    private final Map<LightLayer, Map<Long, Integer>> light = new EnumMap<>(LightLayer.class);
    private final ChunkSource chunkSource = new ChunkSource(this);
    private long gameTime;

    protected Level(boolean isClientSide) {
        this.f_46443_ = isClientSide;
        for (LightLayer layer : LightLayer.values()) {
            light.put(layer, new ConcurrentHashMap<>());
        }
    }

    @Override
    public int m_141937_() {
        return -64;
    }

    // getMaxBuildHeight
    public int m_151558_() {
        return 320;
    }

    private boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return isOutsideBuildHeight(pos) ? Blocks.f_50016_.m_49966_() : blocks.getOrDefault(pos.m_121878_(), Blocks.f_50016_.m_49966_());
    }

    // Stores the state and reports the change through sendBlockUpdated; false outside the build heights.
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) {
            return false;
        }
        BlockState old = m_8055_(pos);
        if (state.m_60795_()) {
            blocks.remove(pos.m_121878_());
        } else {
            blocks.put(pos.m_121878_(), state);
        }
        sendBlockUpdated(pos.m_7949_(), old, state, flags);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    // Tells the side of the level that a block changed; the server side acts on it.
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // getGameTime
    public long m_46467_() {
        return gameTime;
    }

    public void tickTime() {
        gameTime++;
    }

    // getServer: none unless this is a server level.
    public MinecraftServer m_7654_() {
        return null;
    }

    // getChunkSource
    public ChunkSource m_7726_() {
        return chunkSource;
    }

    // getChunkAt
    public LevelChunk m_46745_(BlockPos pos) {
        return chunkSource.m_7131_(SectionPos.m_123171_(pos.m_123341_()), SectionPos.m_123171_(pos.m_123343_()));
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return biomes.getOrDefault(pos.m_121878_(), defaultBiome);
    }

    public void setBiome(BlockPos pos, Holder<Biome> biome) {
        biomes.put(pos.m_121878_(), biome);
    }

    // Sky light is 15 and block light 0 where none is set.
    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return light.get(layer).getOrDefault(pos.m_121878_(), layer == LightLayer.SKY ? 15 : 0);
    }

    public void setBrightness(LightLayer layer, BlockPos pos, int value) {
        light.get(layer).put(pos.m_121878_(), value);
    }
}
