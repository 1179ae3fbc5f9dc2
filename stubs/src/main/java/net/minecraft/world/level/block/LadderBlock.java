// Stand-in for Minecraft 1.20.1's LadderBlock, so the mod runs here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;

// A ladder: a thin panel on the south face.
public class LadderBlock extends Block {
    public LadderBlock() {
        super(Shapes.box(0, 0, 0.8125, 1, 1, 1), Fluids.EMPTY);
    }
}
