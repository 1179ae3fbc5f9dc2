// Stand-in for Minecraft 1.20.1's BaseRailBlock, so the mod runs here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;

// A rail: no collision.
public class BaseRailBlock extends Block {
    public BaseRailBlock() {
        super(Shapes.empty(), Fluids.EMPTY);
    }
}
