/*
 * Ground navigation for a SmartAnimalBase. It moves a requested target onto a block the mob can
 * stand on, then hands it to the shared search in TravelersPathNavigation, and follows the
 * resulting path. On each tick where the base class lets it steer, followThePath asks
 * TravelersGenericNav whether to move to the next node. checkStuckOnNode then counts how long the
 * passed-node index stays the same and stops the path when it stays too long. The door, fence,
 * float and light methods read and write the TravelersWalkNodeEvaluator created in
 * createPathFinder.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.navigation.obj.TravelersGenericNav;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;

public class TravelersGroundNavigation extends TravelersPathNavigation {

    /**
     * Same object as the inherited mob, kept with its own type; it is still null while the
     * superclass constructor runs.
     */
    private final SmartAnimalBase base;
    /**
     * Index of the node checkStuckOnNode last saw the mob pass; -1 until the first such node.
     */
    private int curNodeIndex = -1;
    /**
     * Consecutive followThePath calls during which curNodeIndex did not change.
     */
    private int nodeStuckTime = 0;

    public TravelersGroundNavigation(SmartAnimalBase base, Level pLevel) {
        super(base, pLevel);
        this.base = base;
    }

    @Override
    protected boolean canUpdatePath() {
        // Steering through followThePath runs only while one of these holds; otherwise the base
        // tick() advances nodes by closeness alone.
        return mob.m_20096_() || mob.m_20069_() || mob.m_20159_();
    }

    @Override
    protected Vec3 getTempMobPos() {
        // The mob's horizontal position with getSurfaceY as height, so a floating mob is measured
        // from the top of its column.
        return new Vec3(mob.m_20185_(), getSurfaceY(), mob.m_20189_());
    }

    @Override
    protected void trimPath() {
        super.trimPath();
    }

    @Override
    public CompletableFuture<TravelersPath> createPath(final BlockPos pos, final double reachRange) {
        // If m_7131_ gives null for the target's chunk, no search is made and the caller gets
        // null, the same as a refused request.
        LevelChunk chunk = level.m_7726_().m_7131_(SectionPos.m_123171_(pos.m_123341_()), SectionPos.m_123171_(pos.m_123343_()));
        if (chunk == null) {
            return null;
        }
        BlockPos scanPos = pos;
        // Targets in the air are moved down to the ground, or up if there is no ground below
        if (chunk.m_8055_(pos).m_60795_()) {
            scanPos = pos.m_7495_();
            while (scanPos.m_123342_() > level.m_141937_() && chunk.m_8055_(scanPos).m_60795_()) {
                scanPos = scanPos.m_7495_();
            }
            // If the scan ended above m_141937_, scanPos is the first block that fails m_60795_, and
            // the target is the block above it.
            if (scanPos.m_123342_() > level.m_141937_()) {
                return super.createPath(scanPos.m_7494_(), reachRange);
            }
            // Nothing down to m_141937_ failed m_60795_, so the scan climbs from there until a
            // block fails m_60795_ or m_151558_ is reached.
            while (scanPos.m_123342_() < level.m_151558_() && chunk.m_8055_(scanPos).m_60795_()) {
                scanPos = scanPos.m_7494_();
            }
        }
        // A scanPos that fails m_280296_ is the target itself.
        if (!chunk.m_8055_(scanPos).m_280296_()) {
            return super.createPath(scanPos, reachRange);
        }
        BlockPos above;
        // Otherwise the scan climbs to the first block above that fails m_280296_, capped at
        // m_151558_. For example, with scanPos at y 60 and blocks at 61 and 62 that pass it, the
        // target becomes y 63.
        for (above = scanPos.m_7494_(); above.m_123342_() < level.m_151558_() && chunk.m_8055_(above).m_280296_(); above = above.m_7494_()) {
        }
        return super.createPath(above, reachRange);
    }

    @Override
    public CompletableFuture<TravelersPath> createPath(Entity pEntity, int pAccuracy) {
        // Sends entity targets through the block-position overload above, so they get the same
        // ground adjustment instead of the base version's offset of 16.
        return this.createPath(pEntity.m_20183_(), pAccuracy);
    }

    private int getSurfaceY() {
        // While the mob is m_20069_ and may float, the height is the first block above its feet
        // that is not Blocks.f_49990_. After 17 steps up without finding one, it falls back to the
        // feet height.
        if (mob.m_20069_() && this.canFloat()) {
            int surfaceY = mob.m_146904_();
            BlockState blockstate = this.level.m_8055_(BlockPos.m_274561_(mob.m_20185_(), surfaceY, mob.m_20189_()));
            int steps = 0;

            while (blockstate.m_60713_(Blocks.f_49990_)) {
                ++surfaceY;
                blockstate = this.level.m_8055_(BlockPos.m_274561_(mob.m_20185_(), surfaceY, mob.m_20189_()));
                ++steps;
                if (steps > 16) {
                    return mob.m_146904_();
                }
            }

            return surfaceY;
        }
        else {
            // Rounds to the nearest block: y 64.6 gives 65, and y 64.4 gives 64.
            return Mth.m_14107_(mob.m_20186_() + 0.5D);
        }
    }

    @Override
    public boolean isStableDestination(BlockPos pos) {
        BlockPos below = pos.m_7495_();
        BlockState blockstate = this.level.m_8055_(below);
        // In the m_20069_ state, a block below whose fluid state is m_76178_ must pass m_60804_;
        // any other block below must fail it.
        if (base.m_20069_()) {
            if (blockstate.m_60819_().m_76178_()) {
                return blockstate.m_60804_(this.level, below);
            } else {
                return !blockstate.m_60804_(this.level, below);
            }
        } else {
            return blockstate.m_60804_(this.level, below);
        }
    }

    @Override
    protected void followThePath() {
        if (path == null) {
            return;
        }
        // Advancing first means the stuck check below sees this tick's node index.
        if (TravelersGenericNav.shouldTargetNextNodeInDirection(path, base)) {
            path.advance();
        }

        // checkStuckOnNode may call stop(), which clears path, hence the null check before isDone.
        checkStuckOnNode();
        if (path != null && this.getPath().isDone()) {
            stop();
        }
    }

    private void checkStuckOnNode() {
        if (path == null)
            return;

        // Index of the node just passed; while it is -1, nothing is counted.
        int cur = this.path.getNextNodeIndex() - 1;
        if (cur >= 0) {
            if (cur > this.path.getNodeCount()) {
                return;
            } else if (this.curNodeIndex == cur) {
                ++nodeStuckTime;
                if (nodeStuckTime > 200) {
                    stop();
                }
                return;
            }
            // A new index restarts the count.
            nodeStuckTime = 0;
            this.curNodeIndex = cur;
        }
    }

    @Override
    @NotNull
    protected TravelersPathFinder createPathFinder() {
        // Runs inside the superclass constructor before this class's fields are set, so it must
        // not touch base, curNodeIndex or nodeStuckTime. The door, fence and light methods below
        // depend on the walk evaluator stored here.
        this.nodeEvaluator = new TravelersWalkNodeEvaluator();
        return new TravelersPathFinder(this.nodeEvaluator);
    }

    public void setCanOpenDoors(boolean pCanOpen) {
        this.nodeEvaluator.setCanOpenDoors(pCanOpen);
    }

    public boolean canPassDoors() {
        return this.nodeEvaluator.isCanPassDoors();
    }

    public void setCanPassDoors(boolean pCanEnterDoors) {
        this.nodeEvaluator.setCanPassDoors(pCanEnterDoors);
    }

    public boolean canOpenDoors() {
        return this.nodeEvaluator.isCanOpenDoors();
    }

    public void setCanWalkOverFences(boolean pCanWalkOverFences) {
        this.nodeEvaluator.setCanWalkOverFences(pCanWalkOverFences);
    }

    public boolean avoidsLight() {
        // The cast relies on createPathFinder storing a TravelersWalkNodeEvaluator.
        return ((TravelersWalkNodeEvaluator) this.nodeEvaluator).isTriesToAvoidLight();
    }

}
