// Stand-in for Forge 47's FMLEnvironment, so the mod runs here.
// Settable: assign FMLEnvironment.dist directly; it starts as DEDICATED_SERVER.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;
}
