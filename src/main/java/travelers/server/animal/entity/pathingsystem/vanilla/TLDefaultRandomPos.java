package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Random walk targets that must be inside the level, inside any restriction, stable for the
 * navigation controller and free of malus.
 */
public class TLDefaultRandomPos {
    /**
     * @param pMob the mob that will move to the target.
     * @param pHorizontalRadius the radius to check for random blocks two times the radius, along the x & z layer.
     * @param pVerticalRadius the radius to check for random blocks two times the radius, along the Y layer.
     * @return Gives you a random target position. The calculation will take the same random position or direction of
     * sight value.
     */
    @Nullable
    public static Vec3 getPos(SmartAnimalBase pMob, int pHorizontalRadius, int pVerticalRadius) {
        // Computed once per call, so all candidates share the same restriction decision.
        final boolean mobRestricted = TLGoalUtils.mobRestricted(pMob, pHorizontalRadius);
        return TLRandomPos.generateBestRandomPos(() -> {
            final BlockPos offset = TLRandomPos.generateRandomDirection(pHorizontalRadius, pVerticalRadius);
            return generateValidTarget(pMob, pHorizontalRadius, mobRestricted, offset);
        }, pMob::m_21692_);
    }

    /**
     * @param pMob the mob that will move to the target.
     * @param pHorizontalRadius the radius to check for random blocks two times the radius, along the x & z layer.
     * @param pVerticalRadius the radius to check for random blocks two times the radius, along the Y layer.
     * @param pDirectionTowardsPlayer the target position.
     * @param pRandomAngle the angle in radians, the random chosen value may change from the original direction of sight
     * @return a random valid block to move to. The third dimension will be preserved.
     */
    @Nullable
    public static Vec3 getPosTowards(SmartAnimalBase pMob, int pHorizontalRadius, int pVerticalRadius, Vec3 pDirectionTowardsPlayer, double pRandomAngle) {
        // Only x and z of this vector steer the direction, and the y value passed on is fixed at
        // 0.
        final Vec3 direction = pDirectionTowardsPlayer.m_82492_(pMob.m_20185_(), pMob.m_20186_(), pMob.m_20189_());
        final boolean mobRestricted = TLGoalUtils.mobRestricted(pMob, pHorizontalRadius);

        return TLRandomPos.generateBestRandomPos(() -> {
            @Nullable BlockPos offset = TLRandomPos.generateRandomDirectionWithinRadians(pHorizontalRadius, pVerticalRadius, 0, direction.f_82479_, direction.f_82481_, pRandomAngle);
            if (offset == null) {
                return null;
            } else {
                return generateValidTarget(pMob, pHorizontalRadius, mobRestricted, offset);
            }
        }, pMob::m_21692_);
    }

    /**
     * The spread is fixed at PI / 2 radians around the vector built from the mob's position and
     * pPos.
     */
    @Nullable
    public static Vec3 getPosAway(SmartAnimalBase pMob, int pHorizontalRadius, int pVerticalRadius, Vec3 pPos) {
        final Vec3 direction = pMob.m_20182_().m_82546_(pPos).m_82541_();
        final boolean mobRestricted = TLGoalUtils.mobRestricted(pMob, pHorizontalRadius);

        return TLRandomPos.generateBestRandomPos(() -> {
            @Nullable BlockPos offset = TLRandomPos.generateRandomDirectionWithinRadians(pHorizontalRadius, pVerticalRadius, 0, direction.f_82479_, direction.f_82481_, Math.PI / 2.0D);
            if (offset == null) {
                return null;
            } else {
                return generateValidTarget(pMob, pHorizontalRadius, mobRestricted, offset);
            }
        }, pMob::m_21692_);
    }

    /**
     * The checks run in order and the first failure yields null. Stability is judged by the mob's
     * navigation controller, and any non-zero malus rejects the target.
     */
    @Nullable
    private static BlockPos generateValidTarget(SmartAnimalBase pMob, int pRadius, boolean pMobRestricts, BlockPos offset) {
        @Nullable BlockPos target = TLRandomPos.generateRandomPosTowardDirection(pMob, pRadius, offset);
        if (target == null || TLGoalUtils.isOutsideLimits(target, pMob) || TLGoalUtils.isRestricted(pMobRestricts, pMob, target) || TLGoalUtils.isNotStable(pMob.getNavigationController(), target) || TLGoalUtils.hasMalus(pMob, target)) {
            return null;
        }
        return target;
    }
}
