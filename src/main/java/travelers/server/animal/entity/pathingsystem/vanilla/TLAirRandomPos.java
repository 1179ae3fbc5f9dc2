package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Helper class to determine a random spot in the air to move towards to.
 */
public class TLAirRandomPos {

    /**
     * @param pMob the mob that will move to the target.
     * @param pHorizontalRadius the radius to check for random blocks two times the radius, along the x & z layer.
     * @param pVerticalRadius the radius to check for random blocks two times the radius, along the Y layer.
     * @param pYDefault the y value passed on to the random direction generation.
     * @param pDirectionTowardsPlayer the target position.
     * @param pRandomAngle the angle in radians, the random chosen value may change from the original direction of sight
     * @return a random block to move to, only water positions are excluded. The third dimension will be preserved.
     */
    @Nullable
    public static Vec3 getPosTowards(SmartAnimalBase pMob, int pHorizontalRadius, int pVerticalRadius, int pYDefault, Vec3 pDirectionTowardsPlayer, double pRandomAngle) {
        // Computed once outside the sampler; only its x and z components steer the random
        // direction.
        final Vec3 direction = pDirectionTowardsPlayer.m_82492_(pMob.m_20185_(), pMob.m_20186_(), pMob.m_20189_());

        // Each supplier call is one candidate, and null means this try found nothing.
        return TLRandomPos.generateBestRandomPos(() -> {
            @Nullable BlockPos offset = TLRandomPos.generateRandomDirectionWithinRadians(pHorizontalRadius, pVerticalRadius, pYDefault, direction.f_82479_, direction.f_82481_, pRandomAngle);
            if (offset == null) {
                return null;
            } else {
                @Nullable BlockPos target = TLRandomPos.generateRandomPosTowardDirection(pMob, pHorizontalRadius, offset);
                // Only water is rejected here; there is no limit, restriction, stability or malus
                // check.
                return target != null && !TLGoalUtils.isWater(pMob, target) ? target : null;
            }
        }, pMob::m_21692_);
    }

}
