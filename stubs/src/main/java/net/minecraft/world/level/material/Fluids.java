// Stand-in for Minecraft 1.20.1's Fluids, so the mod runs here.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid();
    // WATER
    public static final Fluid f_76193_ = new Fluid(FluidTags.f_13131_);
    public static final Fluid LAVA = new Fluid(FluidTags.f_13132_);

    private Fluids() {
    }
}
