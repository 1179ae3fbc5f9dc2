// Stand-in for Minecraft 1.20.1's HitResult, so the mod runs here.
package net.minecraft.world.phys;

public abstract class HitResult {
    // getType
    public abstract Type m_6662_();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
