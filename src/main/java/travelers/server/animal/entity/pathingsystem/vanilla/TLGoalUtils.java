package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersGroundNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;

/**
 * A Utils class for all custom Goals.
 */
public class TLGoalUtils {

    /**
     *
     * @param mob the mob that might have a specific PathNavigation type.
     * @return true, if the navigation controller of the mob is of type {@link
     * TravelersGroundNavigation}. False if the mob's navigation controller is of a different type.
     */
    public static boolean hasGroundPathNavigation(SmartAnimalBase mob) {
        // instanceof is also false when the controller is null.
        return mob.getNavigationController() instanceof TravelersGroundNavigation;
    }

    /**
     * @param mob a mob, that may be restricted to a home area.
     * @param pRange the range to search for blocks alike distance.
     * @return if mob has a restriction and its restriction center is within the restriction radius plus range
     */
    public static boolean mobRestricted(SmartAnimalBase mob, int pRange) {
        // The + 1.0 widens the tested distance by one block; e.g. m_21535_ at 16 with pRange 10
        // tests 27.
        return mob.m_21536_() && mob.m_21534_().m_203195_(mob.m_20182_(), mob.m_21535_() + pRange + 1.0);
    }

    /**
     * This checks, does the blockPos is inside the level or not. False, if blockPos is inside of level, true-otherwise.
     * @param blockPos the blockPos to check if it's inside of level.
     * @param mob the mob with the level context.
     * @return false, if blockPos is inside of level, true otherwise.
     */
    public static boolean isOutsideLimits(BlockPos blockPos, SmartAnimalBase mob) {
        // A y equal to either bound counts as inside.
        return blockPos.m_123342_() < mob.m_9236_().m_141937_() || blockPos.m_123342_() > mob.m_9236_().m_151558_();
    }

    /**
     *
     * @param pShortCircuit does this calculation will be done for mobs that have limited movement ranges.
     * @param pMob the mob, that will go to the target.
     * @param blockPos the block, the mob wants to go to.
     * @return true, if the mob is restricted and the block is outside its restriction.
     */
    public static boolean isRestricted(boolean pShortCircuit, SmartAnimalBase pMob, BlockPos blockPos) {
        // With pShortCircuit false this is always false and m_21444_ is never called.
        return pShortCircuit && !pMob.m_21444_(blockPos);
    }

    /**
     * Checks, if the navigation does not consider blockPos a stable destination.
     * @param pNavigation the mob's navigation controller, that is used during pathfinding.
     * @param blockPos the blockPos, that we want to go to.
     * @return true, if blockPos is not a stable destination.
     */
    public static boolean isNotStable(TravelersPathNavigation pNavigation, BlockPos blockPos) {
        return !pNavigation.isStableDestination(blockPos);
    }

    /**
     * Is there water at given position
     * @param pMob the mob with the level context.
     * @param pPos the blocks position to check.
     * @return true, if there is water at the given position, false otherwise.
     */
    public static boolean isWater(SmartAnimalBase pMob, BlockPos pPos) {
        return pMob.m_9236_().m_6425_(pPos).m_205070_(FluidTags.f_13131_);
    }

    /**
     * Checks, if the block has a non-zero pathfinding malus
     * @param pMob the mob for the context of certain AI behaviors
     * @param pPos the position to check for the penalty
     * @return true, if the block has a non-zero malus for the mob type, false otherwise
     */
    public static boolean hasMalus(SmartAnimalBase pMob, BlockPos pPos) {
        // Compared with exactly 0.0F, so any positive or negative malus counts.
        return pMob.getPathfindingMalus(TravelersWalkNodeEvaluator.getPathTypeStatic(pMob, pPos)) != 0.0F;
    }

    /**
     * The hover and land helpers use this as the test for lifting a target.
     */
    public static boolean isSolid(SmartAnimalBase pMob, BlockPos pPos) {
        return pMob.m_9236_().m_8055_(pPos).m_280296_();
    }
}
