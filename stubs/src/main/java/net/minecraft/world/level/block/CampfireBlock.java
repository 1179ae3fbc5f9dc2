// Stand-in for Minecraft 1.20.1's CampfireBlock, so the mod runs here.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.Shapes;

public class CampfireBlock extends Block {
    public static final BooleanProperty LIT = new BooleanProperty("lit");

    public CampfireBlock() {
        super(Shapes.box(0, 0, 0, 1, 0.4375, 1), Fluids.EMPTY);
    }

    @Override
    protected Map<Property<?>, Comparable<?>> defaultValues() {
        return Map.of(LIT, true);
    }

    // isLitCampfire
    public static boolean m_51319_(BlockState state) {
        // Checks the class where the game checks the campfires block tag.
        return state.m_60734_() instanceof CampfireBlock && state.m_61143_(LIT);
    }
}
