package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Helper class for AI Goals, that need to generate random positions towards air/fluid.
 */
public class TLAirAndWaterRandomPos {
    /**
     * @param mob the mob that will move to the target.
     * @param pXZRange the radius to check for random blocks two times the radius, along the x & z layer.
     * @param pYRange the radius to check for random blocks two times the radius, along the Y layer.
     * @param pYDefault the maximum height above the ground below the target, or -1 to skip the ground check.
     * @return Gives you a random target position. The calculation will take the same random position or direction of
     * sight value.
     */
    @Nullable
    public static Vec3 getPos(SmartAnimalBase mob, int pXZRange, int pYRange, int pYDefault) {
        // Computed once, so every candidate sampled below shares the same restriction decision.
        final boolean mobRestricted = TLGoalUtils.mobRestricted(mob, pXZRange);
        return TLRandomPos.generateBestRandomPos(() -> TLAirAndWaterRandomPos.generateRandomPos(mob, pXZRange, pYRange, pYDefault, mobRestricted), mob::m_21692_);
    }

    /**
     * Generates a random position to go to.
     * @param pMob the mob, that will go to target.
     * @param pXZRange the radius to check for random blocks two times the radius, along the x & z layer.
     * @param pYRange the radius to check for random blocks two times the radius, along the Y layer.
     * @param pYDefault the maximum height above the ground below the target, or -1 to skip the ground check.
     * @param pShortCircuit does this calculation will be done for mobs that have limited movement ranges.
     * @return a random Position to move to, which will be in the 3rd dimension.
     */
    @Nullable
    private static BlockPos generateRandomPos(SmartAnimalBase pMob, int pXZRange, int pYRange, int pYDefault, boolean pShortCircuit) {
        final RandomSource rng = pMob.m_217043_();
        int x = pMob.m_20183_().m_123341_();
        int y = pMob.m_20183_().m_123342_();
        int z = pMob.m_20183_().m_123343_();
        // Offset is uniform in [-pXZRange, pXZRange]; e.g. range 4 gives nextInt(9) - 4, so -4..4.
        // Math.max keeps the bound at least 1 for a negative range.
        x = x + (rng.m_188503_(Math.max(1, pXZRange * 2 + 1)) - pXZRange);
        z = z + (rng.m_188503_(Math.max(1, pXZRange * 2 + 1)) - pXZRange);
        y = y + (rng.m_188503_(Math.max(1, pYRange * 2 + 1)) - pYRange);
        // Makes sure, that animals will always get movement at y+2, even if there are blocks above them
        if (y < pMob.m_20183_().m_123342_() + 2) {
            // e.g. mob at y 64 with pYRange 3 gives nextInt(3), so y 66..68; a pYRange below 1
            // always gives y 66.
            y = pMob.m_20183_().m_123342_() + 2 + rng.m_188503_(Math.max(1, pYRange));
        }
        // A pYDefault of -1 skips the ground check entirely.
        if (pYDefault != -1) {
            final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, pMob.m_20183_().m_123342_(), z);
            // Scans down from the mob's own height at the new x and z while m_46859_ holds,
            // stopping at the level's lower bound.
            while (pos.m_123342_() > pMob.m_9236_().m_141937_() && pMob.m_9236_().m_46859_(pos) ) {
                pos.m_122173_(Direction.DOWN);
            }
            final int groundY = pos.m_123342_();
            final int minimumY = groundY + 1;
            final int maximumY = groundY + pYDefault;
            // e.g. ground at 60 with pYDefault 5 turns y 70 into 65. A pYDefault below 1 makes the
            // minimum win, giving groundY + 1.
            y = Math.max(minimumY, Math.min(maximumY, y));
        }
        BlockPos newPos = new BlockPos(x, y, z);
        // Any failed check yields null for this try.
        if (TLGoalUtils.isOutsideLimits(newPos, pMob)
                || TLGoalUtils.isRestricted(pShortCircuit, pMob, newPos)
                || TLGoalUtils.hasMalus(pMob, newPos)
        ) {
            return null;
        }
        return newPos;
    }
}
