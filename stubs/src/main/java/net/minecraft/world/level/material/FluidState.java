// Stand-in for Minecraft 1.20.1's FluidState, so the mod runs here.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    // isEmpty
    public boolean m_76178_() {
        return fluid == Fluids.EMPTY;
    }

    // is(TagKey)
    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid.tags.contains(tag);
    }

    // is(Fluid)
    public boolean m_192917_(Fluid other) {
        return fluid == other;
    }
}
