/*
 * Navigation for flying mobs, built on TravelersFlyNodeEvaluator, with its own tick. It follows
 * the path when canUpdatePath allows; otherwise it only passes nodes the mob is already near. It
 * then feeds the next node position to the move controller at speed 1.0. Following a path combines
 * direction-based node advancing, a per-node stall counter and the inherited stuck detection; the
 * last two can trigger recomputePath. Navigation stops once the path is done.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import travelers.TravelersMain;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.node.TravelersFlyNodeEvaluator;
import travelers.util.TravelersUtil;

public class TravelersFlyingNavigation extends TravelersPathNavigation {
    private final SmartAnimalBase base;
    private int curNodeIndex = -1;
    private int nodeStuckTime = 0;

    public TravelersFlyingNavigation(SmartAnimalBase mob, Level level) {
        super(mob, level);
        this.base = mob;
    }

    @Override
    protected boolean canUpdatePath() {
        // This parses as (canFloat() && m_20069_()) || !m_20159_(): m_20069_() matters only when
        // canFloat() is true, and a false m_20159_() alone allows updates.
        return canFloat() && this.mob.m_20069_() || !this.mob.m_20159_();
    }

    @Override
    protected Vec3 getTempMobPos() {
        return this.mob.m_20182_();
    }

    @Override
    public void tick() {
        tick++;

        if (hasDelayedRecomputation) {
            recomputePath();
        }

        if (!isInProgress() || isLookingForPath) {
            return;
        }

        if (canUpdatePath()) {
            followThePath();
        } else if (this.path != null && !this.path.isDone()) {
            Vec3 mobPos = getTempMobPos();
            Vec3 nextPos = this.path.getNextEntityPos(this.mob);
            // Without path updates, a node is still passed once the m_82557_ value between it and
            // the mob position is within maxDistanceToWaypoint.
            if (nextPos.m_82557_(mobPos) <= maxDistanceToWaypoint) {
                this.path.advance();
            }
        }

        if (TravelersMain.isDebugging()) {
            sendPathFinding(level, mob, this.path, maxDistanceToWaypoint);
        }

        // The path may have been stopped or replaced above
        if (!isInProgress() || isLookingForPath) {
            return;
        }

        // Move to Valid Position
        if (this.path == null) {
            return;
        }
        // While out of range, setWantedPosition is repeated every tick, which keeps the move
        // control in MOVE_TO. Within range, navigation stops only if the path is done.
        Vec3 target = this.path.getNextEntityPos(this.mob);
        if (this.mob.m_20182_().m_82509_(target, maxDistanceToWaypoint)) {
            if(this.path.isDone()) stop();
        } else {
            this.mob.getMoveController().setWantedPosition(target.f_82479_, target.f_82480_, target.f_82481_, 1.0D);
        }
    }

    @Override
    protected void followThePath() {
        if (this.path == null) {
            return;
        }

        Vec3 mobPos = getTempMobPos();

        // Check node progression
        if (shouldTargetNextNodeInDirection(this.path, this.base, mobPos)) {
            this.path.advance();
        } else {
            // The stall counter runs only on ticks without an advance. The first stall after an
            // advance sees a new index and restarts from zero.
            checkStuckOnNode();
        }

        // Stuck detection
        doStuckDetection(mobPos);
        if (isStuck()) {
            recomputePath();
        }

        // Check if path is finished
        if (this.path != null && this.path.isDone()) {
            stop();
        }
    }

    private void checkStuckOnNode() {
        if (this.path == null) {
            return;
        }

        int nodeIndex = this.path.getNextNodeIndex() - 1;
        // Unlike the amphibious version, index 0 is counted, so the counter can start right after
        // the first advance.
        if (nodeIndex < 0 || nodeIndex >= this.path.getNodeCount()) {
            return;
        }

        if (this.curNodeIndex == nodeIndex) {
            this.nodeStuckTime++;
            // More than 50 consecutive stalled calls trigger a recompute, and the count starts
            // again, so the new path gets its own 50 calls.
            if (this.nodeStuckTime > 50) {
                this.nodeStuckTime = 0;
                recomputePath();
            }
        } else {
            this.nodeStuckTime = 0;
            this.curNodeIndex = nodeIndex;
        }
    }

    public boolean shouldTargetNextNodeInDirection(TravelersPath path, SmartAnimalBase mob, Vec3 vec) {
        if (path == null) {
            return false;
        }

        int nextNodeIndex = path.getNextNodeIndex();
        if (nextNodeIndex >= path.getNodeCount()) {
            return false;
        }

        Vec3 nodeCenter = Vec3.m_82512_(path.getNodePos(nextNodeIndex));
        Vec3 pos = mob.m_20182_();
        // The first limit is min(0.5, 2 × m_20205_()) and the second is 2 × m_20206_(). For
        // example, m_20205_() 0.4 gives 0.5 and 0.2 gives 0.4, while m_20206_() 0.9 gives 1.8.
        return TravelersUtil.closerThan(nodeCenter, pos,
                Math.min(0.5, mob.m_20205_() * 2f),
                mob.m_20206_() * 2f);
    }

    @Override
    @NotNull
    protected TravelersPathFinder createPathFinder() {
        // Unlike the other navigations, no door or floating flags are set on this evaluator.
        this.nodeEvaluator = new TravelersFlyNodeEvaluator();
        return new TravelersPathFinder(this.nodeEvaluator);
    }
}
