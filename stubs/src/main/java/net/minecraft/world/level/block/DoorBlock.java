// Stand-in for Minecraft 1.20.1's DoorBlock, so the mod runs here.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

// One door cell: closed it is a thin panel on the north face, open it leaves the cell free.
public class DoorBlock extends Block {
    // OPEN
    public static final BooleanProperty f_52727_ = new BooleanProperty("open");

    private final BlockSetType type;

    public DoorBlock(BlockSetType type) {
        super(Shapes.box(0, 0, 0, 1, 1, 0.1875), Fluids.EMPTY);
        this.type = type;
    }

    // type
    public BlockSetType m_278711_() {
        return type;
    }

    @Override
    protected Map<Property<?>, Comparable<?>> defaultValues() {
        return Map.of(f_52727_, false);
    }

    @Override
    public VoxelShape collisionShape(BlockState state) {
        return state.m_61143_(f_52727_) ? Shapes.empty() : super.collisionShape(state);
    }
}
