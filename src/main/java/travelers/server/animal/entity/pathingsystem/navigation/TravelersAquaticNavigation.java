/*
 * Navigation for swimming mobs. Paths come from TravelersSwimNodeEvaluator, and path updates are
 * allowed only in water unless allowBreaching is set. Following a path advances to the next node
 * once the mob is near that node's center. When the inherited stuck detection fires, the path is
 * recomputed rather than dropped.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.node.TravelersSwimNodeEvaluator;
import travelers.util.TravelersUtil;

public class TravelersAquaticNavigation extends TravelersPathNavigation {
    private final boolean allowBreaching;
    private final SmartAnimalBase base;

    public TravelersAquaticNavigation(SmartAnimalBase mob, Level level, boolean allowBreaching) {
        super(mob, level);
        this.base = mob;
        this.allowBreaching = allowBreaching;
        // createPathFinder runs inside super, before allowBreaching is assigned.
        ((TravelersSwimNodeEvaluator) this.nodeEvaluator).setAllowBreaching(allowBreaching);
    }

    @Override
    protected void followThePath() {
        if (this.path == null) {
            return;
        }

        Vec3 mobPos = getTempMobPos();

        // Advance once close enough to the next node
        if (shouldTargetNextNodeInDirection(this.path, this.base, mobPos)) {
            this.path.advance();
        }

        doStuckDetection(mobPos);
        if(isStuck()) {
            recomputePath();
        }
    }

    public boolean shouldTargetNextNodeInDirection(TravelersPath path, SmartAnimalBase mob, Vec3 vec) {
        if (path == null) {
            return false;
        }

        int nextNodeIndex = path.getNextNodeIndex();
        // Once the next-node index has passed the last node there is nothing left to approach, so
        // the path never advances further here.
        if (nextNodeIndex >= path.getNodeCount()) {
            return false;
        }

        Vec3 nodeCenter = Vec3.m_82512_(path.getNodePos(nextNodeIndex));
        Vec3 pos = mob.m_20182_();
        // Both limits are at least 0.75. For example, m_20205_() of 2.0 gives 1.0, while
        // m_20206_() of 0.5 gives 0.75. The distance is measured from m_20182_().
        return TravelersUtil.closerThan(nodeCenter, pos, Math.max(0.75, (double) mob.m_20205_() / 2f), Math.max(0.75f, mob.m_20206_()));
    }

    @Override
    protected boolean canUpdatePath() {
        // With allowBreaching false, updates are refused whenever m_20069_() is false.
        return this.allowBreaching || this.mob.m_20069_();
    }

    @Override
    protected double getGroundY(Vec3 vec) {
        return vec.f_82480_;
    }

    @Override
    protected Vec3 getTempMobPos() {
        return new Vec3(this.mob.m_20185_(), this.mob.m_20227_(0.5), this.mob.m_20189_());
    }

    @Override
    public boolean isStableDestination(BlockPos blockPos) {
        // Stable means the block at the destination itself fails m_60804_, whereas the amphibious
        // check looks at the block below.
        return !this.level.m_8055_(blockPos).m_60804_(this.level, blockPos);
    }

    /**
     * Floating is not configurable for swimmers, so the call changes nothing.
     */
    @Override
    public void setCanFloat(boolean canSwim) {
    }

    @Override
    @NotNull
    protected TravelersPathFinder createPathFinder() {
        // allowBreaching is still unset here; the constructor hands it on afterwards, so the same
        // flag governs both node evaluation and canUpdatePath.
        this.nodeEvaluator = new TravelersSwimNodeEvaluator(this.allowBreaching);
        return new TravelersPathFinder(this.nodeEvaluator);
    }
}
