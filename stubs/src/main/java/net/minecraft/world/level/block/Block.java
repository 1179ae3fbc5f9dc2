// Stand-in for Minecraft 1.20.1's Block, so the mod runs here.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.shapes.VoxelShape;

// A block: its collision shape (block coordinates), the fluid it holds (Fluids.EMPTY for none) and its tags.
public class Block {
    private final VoxelShape shape;
    private final Fluid fluid;
    private final Set<TagKey<Block>> tags;
    private final BlockState defaultState;

    @SafeVarargs
    public Block(VoxelShape shape, Fluid fluid, TagKey<Block>... tags) {
        this.shape = shape;
        this.fluid = fluid;
        this.tags = Set.of(tags);
        this.defaultState = new BlockState(this, defaultValues());
    }

    // The properties of this block with their default values.
    protected Map<Property<?>, Comparable<?>> defaultValues() {
        return Map.of();
    }

    // defaultBlockState
    public BlockState m_49966_() {
        return defaultState;
    }

    // The collision shape of one of this block's states; blocks whose shape depends on the state override it.
    public VoxelShape collisionShape(BlockState state) {
        return shape;
    }

    public Fluid fluid() {
        return fluid;
    }

    public boolean hasTag(TagKey<Block> tag) {
        return tags.contains(tag);
    }
}
