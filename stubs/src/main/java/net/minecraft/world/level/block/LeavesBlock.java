// Stand-in for Minecraft 1.20.1's LeavesBlock, so the mod runs here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;

// Leaves: a full cube.
public class LeavesBlock extends Block {
    public LeavesBlock() {
        super(Shapes.block(), Fluids.EMPTY);
    }
}
