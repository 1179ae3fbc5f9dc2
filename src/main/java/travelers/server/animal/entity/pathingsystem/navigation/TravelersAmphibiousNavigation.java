/*
 * Navigation for mobs that move both in water and on land. It builds paths with
 * TravelersAmphibiousNodeEvaluator, always allows path updates and advances nodes through
 * TravelersGenericNav. Each follow step runs two stuck checks: a per-node counter that recomputes
 * the path when the mob lingers on one node, and the inherited doStuckDetection, which stops
 * navigation entirely.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.navigation.obj.TravelersGenericNav;
import travelers.server.animal.entity.pathingsystem.node.TravelersAmphibiousNodeEvaluator;

public class TravelersAmphibiousNavigation extends TravelersPathNavigation {
    private final boolean shallow;
    private final SmartAnimalBase base;

    /**
     * Index of the node last seen as current, -1 before any. nodeStuckTime counts consecutive
     * calls on that same index.
     */
    private int curNodeIndex = -1;
    private int nodeStuckTime = 0;

    public TravelersAmphibiousNavigation(SmartAnimalBase mob, Level level, boolean shallow) {
        super(mob, level);
        this.shallow = shallow;
        this.base = mob;
        // createPathFinder runs inside super, before shallow is assigned.
        ((TravelersAmphibiousNodeEvaluator) this.nodeEvaluator).setShallow(shallow);
    }

    @Override
    protected void followThePath() {
        if (this.path == null) {
            return;
        }

        Vec3 mobPos = getTempMobPos();

        // Check node progression
        if (TravelersGenericNav.shouldTargetNextNodeInDirection(this.path, this.base)) {
            this.path.advance();
        }
        checkStuckOnNode();

        // Stuck detection
        doStuckDetection(mobPos);
        if (isStuck()) {
            stop();
        }
    }

    @Override
    protected boolean canUpdatePath() {
        return true;
    }

    @Override
    protected Vec3 getTempMobPos() {
        // The Y comes from m_20227_(0.5), and getGroundY returns the Y unchanged, so positions are
        // not snapped down to the ground.
        return new Vec3(this.mob.m_20185_(), this.mob.m_20227_(0.5), this.mob.m_20189_());
    }

    @Override
    protected double getGroundY(Vec3 pos) {
        return pos.f_82480_;
    }

    @Override
    public boolean isStableDestination(BlockPos pos) {
        // Only the block beneath pos is checked, so what occupies pos itself does not affect
        // stability.
        return !this.level.m_8055_(pos.m_7495_()).m_60795_();
    }

    @Override
    public void setCanFloat(boolean canFloat) {
        // Amphibious always floats
    }

    private void checkStuckOnNode() {
        if (this.path == null) {
            return;
        }

        int nodeIndex = this.path.getNextNodeIndex() - 1;
        // The check is skipped until the next-node index reaches 2, so index 0 and the -1 before
        // any advance never start the counter.
        if (nodeIndex <= 0 || nodeIndex > this.path.getNodeCount()) {
            return;
        }

        // A changed index resets the count to zero and records the new node, so only consecutive
        // calls on one node add up.
        if (this.curNodeIndex == nodeIndex) {
            this.nodeStuckTime++;
            // After more than 50 calls on the same node the path is recomputed, and the count starts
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

    @Override
    protected TravelersPathFinder createPathFinder() {
        // At this point shallow holds its default false. Door passing and floating are fixed to
        // true for every amphibious path.
        this.nodeEvaluator = new TravelersAmphibiousNodeEvaluator(shallow);
        this.nodeEvaluator.setCanPassDoors(true);
        this.nodeEvaluator.setCanFloat(true);
        return new TravelersPathFinder(this.nodeEvaluator);
    }
}
