// Stand-in for Minecraft 1.20.1's VineBlock, so the mod runs here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;

// A vine: no collision.
public class VineBlock extends Block {
    public VineBlock() {
        super(Shapes.empty(), Fluids.EMPTY);
    }
}
