package travelers.server.animal.entity.pathingsystem.vanilla;

import java.util.function.ToDoubleFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Helper class for AI Goals, that need to generate random positions, where the mob can walk to.
 */
public class TLLandRandomPos {

    /**
     *
     * @param pMob the mob that will move to the target.
     * @param pHorizontalRadius the radius to check for random blocks two times the radius, along the x & z layer.
     * @param pVerticalRadius the radius to check for random blocks two times the radius, along the Y layer.
     * @return Gives you a random target position. The calculation will take the same random position or direction of sight value.
     */
    @Nullable
    public static Vec3 getPos(SmartAnimalBase pMob, int pHorizontalRadius, int pVerticalRadius) {
        // Candidates are scored with the mob's m_21692_ value.
        return getPos(pMob, pHorizontalRadius, pVerticalRadius, pMob::m_21692_);
    }

    /**
     * Gives you a random target position. The calculation will take the given walk target value.
     * @param pMob the mob that will move to the target.
     * @param pHorizontalRadius the radius to check for random blocks two times the radius, along the x & z layer.
     * @param pVerticalRadius the radius to check for random blocks two times the radius, along the Y layer.
     * @param pDefaultTargetValue the way, the random target block value will get calculated, i.e. like the mob's walk target value.
     * @return Gives you a random target position. The calculation will take the same random position or direction of sight value.
     */
    @Nullable
    public static Vec3 getPos(SmartAnimalBase pMob, int pHorizontalRadius, int pVerticalRadius, ToDoubleFunction<BlockPos> pDefaultTargetValue) {
        // Computed once, so every sampled candidate shares one restriction decision.
        final boolean mobRestricted = TLGoalUtils.mobRestricted(pMob, pHorizontalRadius);

        return TLRandomPos.generateBestRandomPos(() -> {
            final BlockPos offset = TLRandomPos.generateRandomDirection(pHorizontalRadius, pVerticalRadius);
            final BlockPos target = generateValidRandomTarget(pMob, pHorizontalRadius, mobRestricted, offset);
            // Solid targets are lifted before the water and malus checks, so those checks see the
            // final position.
            return target != null ? movePosUpOutOfSolid(pMob, target) : null;
        }, pDefaultTargetValue);
    }

    /**
     * Gives you a random target position. The calculation will take the same random position or direction of sight value.
     *
     * @param pMob the mob that will move to the target.
     * @param pHorizontalRadius the radius to check for random blocks two times the radius, along the x & z layer.
     * @param pVerticalRadius the radius to check for random blocks two times the radius, along the Y layer.
     * @param pDirectionTowardsPlayer the target position.
     * @return a random position towards the target position.
     */
    @Nullable
    public static Vec3 getPosTowards(SmartAnimalBase pMob, int pHorizontalRadius, int pVerticalRadius, Vec3 pDirectionTowardsPlayer) {
        // The operands are in the opposite order to getPosAway, and that order is all that
        // separates towards from away.
        final Vec3 direction = pDirectionTowardsPlayer.m_82546_(pMob.m_20182_());
        final boolean mobRestricted = TLGoalUtils.mobRestricted(pMob, pHorizontalRadius);

        return getPosInDirection(pMob, pHorizontalRadius, pVerticalRadius, direction, mobRestricted);
    }

    /**
     * Gives you a random target position. The calculation will take the same random position or direction of sight value.
     * @param pMob the mob that will move to the target.
     * @param pHorizontalRadius the radius to check for random blocks two times the radius, along the x & z layer.
     * @param pVerticalRadius the radius to check for random blocks two times the radius, along the Y layer.
     * @param pPosTowardsPlayer the position, the mob wants to walk away from.
     * @return a random position away from the given position. Can be null.
     */
    @Nullable
    public static Vec3 getPosAway(SmartAnimalBase pMob, int pHorizontalRadius, int pVerticalRadius, Vec3 pPosTowardsPlayer) {
        // The operands are in the opposite order to getPosTowards; see getPosInDirection for the
        // shared sampling.
        final Vec3 direction = pMob.m_20182_().m_82546_(pPosTowardsPlayer);
        final boolean mobRestricted = TLGoalUtils.mobRestricted(pMob, pHorizontalRadius);

        return getPosInDirection(pMob, pHorizontalRadius, pVerticalRadius, direction, mobRestricted);
    }

    /**
     * Gives you a random target position. The calculation will take the same random position or direction of sight value.
     * @param pMob the mob that will move to the target.
     * @param pHorizontalRadius the radius to check for random blocks two times the radius, along the x & z layer.
     * @param pVerticalRadius the radius to check for random blocks two times the radius, along the Y layer.
     * @param pMobRestricted was the pMob restricted by its own mobs environment, that the selected random location is actually bound to the environment.
     * @param pDirection the direction the mob will be moving towards to.
     * @return a random position in the given direction. Can be null.
     */
    @Nullable
    private static Vec3 getPosInDirection(SmartAnimalBase pMob, int pHorizontalRadius, int pVerticalRadius, Vec3 pDirection, boolean pMobRestricted) {
        // Both callers share this fixed spread of PI / 2 radians around pDirection, with the y
        // value passed on fixed at 0.
        return TLRandomPos.generateBestRandomPos(() -> {
            @Nullable BlockPos offset = TLRandomPos.generateRandomDirectionWithinRadians(pHorizontalRadius, pVerticalRadius, 0, pDirection.f_82479_, pDirection.f_82481_, Math.PI / 2.0D);
            if (offset == null) {
                return null;
            } else {
                @Nullable BlockPos target = generateValidRandomTarget(pMob, pHorizontalRadius, pMobRestricted, offset);
                return target != null ? movePosUpOutOfSolid(pMob, target) : null;
            }
        }, pMob::m_21692_);
    }


    /**
     * The lift uses the level's upper bound as its ceiling. Water and any non-zero malus are then
     * rejected at the lifted spot, not the original one.
     */
    @Nullable
    private static BlockPos movePosUpOutOfSolid(SmartAnimalBase pMob, BlockPos pTargetPos) {
        pTargetPos = TLRandomPos.moveUpOutOfSolid(pTargetPos, pMob.m_9236_().m_151558_(), (p) -> TLGoalUtils.isSolid(pMob, p));
        return !TLGoalUtils.isWater(pMob, pTargetPos) && !TLGoalUtils.hasMalus(pMob, pTargetPos) ? pTargetPos : null;
    }


    /**
     * Malus is not tested here, because movePosUpOutOfSolid tests it after the lift. The first
     * failed check yields null.
     */
    @Nullable
    private static BlockPos generateValidRandomTarget(SmartAnimalBase pMob, int pXZRadius, boolean pMobRestricted, BlockPos offset) {
        final BlockPos target = TLRandomPos.generateRandomPosTowardDirection(pMob, pXZRadius, offset);
        return target == null || TLGoalUtils.isOutsideLimits(target, pMob) || TLGoalUtils.isRestricted(pMobRestricted, pMob, target) || TLGoalUtils.isNotStable(pMob.getNavigationController(), target) ? null : target;
    }
}
