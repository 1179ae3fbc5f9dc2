// Stand-in for Minecraft 1.20.1's BlockHitResult, so the mod runs here.
// Plain members for the level's clip: hit(location, pos), miss(location), getBlockPos() (null on a miss).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;
    private final boolean miss;

    private BlockHitResult(Vec3 location, BlockPos pos, boolean miss) {
        super(location);
        this.pos = pos;
        this.miss = miss;
    }

    public static BlockHitResult hit(Vec3 location, BlockPos pos) {
        return new BlockHitResult(location, pos, false);
    }

    public static BlockHitResult miss(Vec3 location) {
        return new BlockHitResult(location, null, true);
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    @Override
    public Type m_6662_() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
