// Stand-in for Minecraft 1.20.1's FenceGateBlock, so the mod runs here.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

// Closed: a 1.5-high bar across the cell along x; open: no collision.
public class FenceGateBlock extends Block {
    // OPEN
    public static final BooleanProperty f_53341_ = new BooleanProperty("open");

    public FenceGateBlock() {
        super(Shapes.box(0, 0, 0.375, 1, 1.5, 0.625), Fluids.EMPTY);
    }

    @Override
    protected Map<Property<?>, Comparable<?>> defaultValues() {
        return Map.of(f_53341_, false);
    }

    @Override
    public VoxelShape collisionShape(BlockState state) {
        return state.m_61143_(f_53341_) ? Shapes.empty() : super.collisionShape(state);
    }
}
