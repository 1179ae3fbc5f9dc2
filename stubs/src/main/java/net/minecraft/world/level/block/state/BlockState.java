// Stand-in for Minecraft 1.20.1's BlockState, so the mod runs here.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

// A block with its property values; immutable, equal when block and values are equal.
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    // getBlock
    public Block m_60734_() {
        return block;
    }

    // isAir
    public boolean m_60795_() {
        // Only this one air block counts; the game also treats cave air and void air as air.
        return block == Blocks.f_50016_;
    }

    // is(Block)
    public boolean m_60713_(Block other) {
        return block == other;
    }

    // is(TagKey)
    public boolean m_204336_(TagKey<Block> tag) {
        return block.hasTag(tag);
    }

    // getFluidState
    public FluidState m_60819_() {
        return block.fluid().defaultFluidState();
    }

    // getValue
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        }
        return (T) value;
    }

    // setValue
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        }
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    // isPathfindable: LAND and AIR need no collision shape, WATER needs water at pos in the level.
    public boolean m_60647_(BlockGetter level, BlockPos pos, PathComputationType type) {
        return switch (type) {
            // Requires an empty shape; the game's default for land and air only rules out a
            // full-block collision shape, so a slab passes there but not here.
            case LAND, AIR -> m_60812_(level, pos).m_83281_();
            case WATER -> level.m_6425_(pos).m_192917_(Fluids.f_76193_);
        };
    }

    // isRedstoneConductor, used as "a solid full cube": the collision shape fills the block.
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        for (AABB box : m_60812_(level, pos).toAabbs()) {
            // One box that covers the whole cell is enough; the game lets blocks opt out, and
            // glass, for one, is not a conductor.
            if (box.f_82288_ <= 0 && box.f_82289_ <= 0 && box.f_82290_ <= 0 && box.f_82291_ >= 1 && box.f_82292_ >= 1 && box.f_82293_ >= 1) {
                return true;
            }
        }
        return false;
    }

    // getCollisionShape, in block coordinates.
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.collisionShape(this);
    }

    // isSolid: anything with a collision shape.
    public boolean m_280296_() {
        return !block.collisionShape(this).m_83281_();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof BlockState s && s.block == block && s.values.equals(values));
    }

    @Override
    public int hashCode() {
        return 31 * block.hashCode() + values.hashCode();
    }

    @Override
    public String toString() {
        return "Block{" + block + "}" + (values.isEmpty() ? "" : values.toString());
    }
}
