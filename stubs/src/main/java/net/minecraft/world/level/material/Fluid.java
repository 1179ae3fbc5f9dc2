// Stand-in for Minecraft 1.20.1's Fluid, so the mod runs here.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Fluid {
    final Set<TagKey<Fluid>> tags;
    private final FluidState defaultState = new FluidState(this);

    @SafeVarargs
    Fluid(TagKey<Fluid>... tags) {
        this.tags = Set.of(tags);
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }
}
