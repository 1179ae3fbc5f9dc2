package travelers.server.animal.entity.pathingsystem.vanilla;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Hover targets are lifted a random height above solid blocks, and water is rejected.
 */
public class TLHoverRandomPos {
    /**
     * Hover heights draw from this shared generator, not from the mob's RandomSource.
     */
    private static final Random rng = new Random();

    /**
     * The target is moved up a random amount above solid blocks; water targets are rejected.
     *
     * @param pMob the mob that will move to the target.
     * @param pHorizontalRadius the radius to check for random blocks two times the radius, along the x & z layer.
     * @param pVerticalRadius the radius to check for random blocks two times the radius, along the Y layer.
     * @param pDirectionX position.x the mob is moving to.
     * @param pDirectionZ position.z the mob is moving to.
     * @param pRandomAngle the angle the mob may choose another direction instead of pDirectionX/Z
     * @param pMaxHoverAboveFluid the maximum amount of blocks the target is moved up above a solid block.
     * @param pMinHoverAboveFluid the minimum amount of blocks the target is moved up above a solid block.
     * @return the best hover position based on the provided parameters.
     */
    @Nullable
    public static Vec3 getPos(SmartAnimalBase pMob, int pHorizontalRadius, int pVerticalRadius, double pDirectionX, double pDirectionZ, float pRandomAngle, int pMaxHoverAboveFluid, int pMinHoverAboveFluid) {
        final boolean mobRestricted = TLGoalUtils.mobRestricted(pMob, pHorizontalRadius);

        return TLRandomPos.generateBestRandomPos(() -> {
            @Nullable BlockPos offset = TLRandomPos.generateRandomDirectionWithinRadians(pHorizontalRadius, pVerticalRadius, 0, pDirectionX, pDirectionZ, pRandomAngle);
            if (offset == null) {
                return null;
            } else {
                @Nullable BlockPos target = generateValidTarget(pMob, pHorizontalRadius, mobRestricted, offset);
                if (target == null) {
                    return null;
                } else {
                    // Uniform in [min, max]; e.g. min 1, max 3 gives nextInt(3) + 1, so 1..3. A
                    // max below min gives nextInt a bound of 0 or less, which throws
                    // IllegalArgumentException.
                    int hoverHeight = rng.nextInt(pMaxHoverAboveFluid - pMinHoverAboveFluid + 1) + pMinHoverAboveFluid;
                    final int maxY = pMob.m_9236_().m_151558_();
                    // maxY is passed as the ceiling for the lift.
                    target = TLRandomPos.moveUpToAboveSolid(target, hoverHeight, maxY, (pos) -> TLGoalUtils.isSolid(pMob, pos));
                    return isValidFinalHoverTarget(pMob, target) ? target : null;
                }
            }
        }, pMob::m_21692_);
    }

    /**
     * Same checks as the default helper except malus, which is tested after the lift instead.
     */
    @Nullable
    private static BlockPos generateValidTarget(SmartAnimalBase pMob, int pHorizontalRadius, boolean pMobRestricted, BlockPos offset) {
        @Nullable BlockPos target = TLRandomPos.generateRandomPosTowardDirection(pMob, pHorizontalRadius, offset);
        if (target == null || TLGoalUtils.isOutsideLimits(target, pMob) || TLGoalUtils.isRestricted(pMobRestricted, pMob, target) || TLGoalUtils.isNotStable(pMob.getNavigationController(), target)) {
            return null;
        }
        return target;
    }

    /**
     * Run on the lifted position, since lifting can move the target away from the spot that passed
     * the earlier checks.
     */
    private static boolean isValidFinalHoverTarget(SmartAnimalBase mob, BlockPos pos) {
        return !TLGoalUtils.isWater(mob, pos) && !TLGoalUtils.hasMalus(mob, pos);
    }
}
