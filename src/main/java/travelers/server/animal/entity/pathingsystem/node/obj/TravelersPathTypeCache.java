/*
 * Direct-mapped cache of 1024 slots from packed block positions to path types; each position maps
 * to exactly one slot, and a new position landing there replaces the old entry.
 */
package travelers.server.animal.entity.pathingsystem.node.obj;

import it.unimi.dsi.fastutil.HashCommon;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class TravelersPathTypeCache {
    private static final int SIZE = 1024;
    private final long[] positions = new long[SIZE];
    private final TravelersPathType[] pathTypes = new TravelersPathType[SIZE];

    private static int index(long pPos) {
        // The SIZE - 1 mask works only while SIZE is a power of two.
        return (int) HashCommon.mix(pPos) & (SIZE - 1);
    }

    public TravelersPathType getOrCompute(BlockGetter pLevel, BlockPos pPos) {
        long packedPos = pPos.m_121878_();
        int idx = TravelersPathTypeCache.index(packedPos);
        // A matching position is not enough: a slot never filled, or one invalidated, holds null.
        if (this.positions[idx] == packedPos) {
            TravelersPathType cached = this.pathTypes[idx];
            if (cached != null) return cached;
        }

        TravelersPathType pt = TravelersPathfindingContext.getPathTypeFromState(pLevel, pPos);
        this.positions[idx] = packedPos;
        this.pathTypes[idx] = pt;
        return pt;
    }

    public void invalidate(BlockPos pPos) {
        long packedPos = pPos.m_121878_();
        int idx = TravelersPathTypeCache.index(packedPos);
        // A position can only occupy its own slot, so a mismatch means it is not cached and
        // nothing needs clearing.
        if (this.positions[idx] == packedPos) this.pathTypes[idx] = null;
    }
}
