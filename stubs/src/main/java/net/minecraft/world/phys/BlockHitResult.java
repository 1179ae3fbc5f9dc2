// Stand-in for Minecraft 1.20.1's BlockHitResult, so the mod runs here.
// Plain members for the level's clip: hit() and miss(); only the result's type is read.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final boolean miss;

    private BlockHitResult(boolean miss) {
        this.miss = miss;
    }

    public static BlockHitResult hit() {
        return new BlockHitResult(false);
    }

    public static BlockHitResult miss() {
        return new BlockHitResult(true);
    }

    @Override
    public Type m_6662_() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
