/*
 * Base navigation for SmartAnimalBase mobs. Path searches run on a shared thread pool, their
 * results come back through runOnMainThread, and tick() steers the mob along the current path each
 * game tick. Every createPath overload funnels into the protected one. It allows one search at a
 * time per navigation through isLookingForPath, and tags each request with pathRequestId so that
 * an outdated result can be dropped. Callers that want to move chain moveTo(TravelersPath) onto
 * the returned future. The fields path, isLookingForPath, isFrozen and pathRequestId are changed
 * inside synchronized (this) blocks, since both pool threads and the main thread reach them.
 * tick() also retries delayed recomputations and runs stuck and timeout checks that can stop the
 * path.
 */
package travelers.server.animal.entity.pathingsystem.navigation;

import com.google.common.collect.ImmutableSet;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.TravelersDebug;
import travelers.TravelersMain;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.TravelersPathFinder;
import travelers.server.animal.entity.pathingsystem.control.TravelersMoveControl;
import travelers.server.animal.entity.pathingsystem.node.TravelersNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.TravelersWalkNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.packet.obj.TravelersPathFindingDebug;
import travelers.util.helper.TravelersPacketDistributor;

public abstract class TravelersPathNavigation {

    protected final SmartAnimalBase mob;
    protected final Level level;
    private final TravelersPathFinder pathFinder;
    @Nullable
    protected TravelersPath path;
    protected boolean isLookingForPath;
    protected boolean isFrozen;
    protected int tick;
    /**
     * Tick count and position at the last stuck checkpoint, which doStuckDetection measures
     * movement against.
     */
    protected int lastStuckCheck;
    protected Vec3 lastStuckCheckPos = Vec3.f_82478_;
    /**
     * The next node being timed, the game time it has been pending, and the allowed time derived
     * from distance and speed; resetStuckTimeout clears all three.
     */
    protected Vec3i timeoutCachedNode = Vec3i.f_123288_;
    protected long timeoutTimer;
    protected long lastTimeoutCheck;
    protected double timeoutLimit;
    /**
     * How close the mob must be to the next waypoint for tick() to advance when it cannot steer
     * through followThePath.
     */
    protected float maxDistanceToWaypoint = 1.0F;
    /**
     * Set when a recomputation was refused or came too soon; tick() retries it every 20 ticks.
     */
    protected boolean hasDelayedRecomputation;
    protected long timeLastRecompute;
    protected TravelersNodeEvaluator nodeEvaluator;
    /**
     * Read once from the animal's follow range. It is both the search distance given to the finder
     * and the base of the search region's radius.
     */
    private final double reachRange;
    private float maxVisitedNodesMultiplier = 1.0F;
    private boolean isStuck;
    /**
     * Raised by each accepted request; a finished search whose id no longer matches is discarded.
     */
    private long pathRequestId = 0;

    /**
     * Shared by all navigations. A bounded queue means threads beyond the 2 core ones start only
     * when 128 searches are waiting. When the queue is full and every thread is busy, the new
     * search runs on the calling thread, so no search is dropped and every future completes.
     */
    private static final ExecutorService PATH_EXECUTOR = new ThreadPoolExecutor(
            2,
            Math.max(2, Runtime.getRuntime().availableProcessors() / 2),
            30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(128),
            new ThreadPoolExecutor.CallerRunsPolicy()
    );

    public TravelersPathNavigation(SmartAnimalBase base, Level pLevel) {
        this.mob = base;
        this.level = pLevel;
        this.reachRange = this.mob.getAnimal().getAnimalAttributes().getEntityAttributeProperties().getFollowRange();
        // Called last, so the subclass sees mob, level and reachRange set, though its own fields
        // are not yet initialised.
        this.pathFinder = this.createPathFinder();
    }

    public void setFrozen(boolean pIsFrozen) {
        // While frozen, no new search starts and isDone stays false.
        synchronized (this) { this.isFrozen = pIsFrozen; }
    }

    protected abstract TravelersPathFinder createPathFinder();

    public void recomputePath() {
        this.recomputePath(false);
    }

    public void recomputePath(boolean force) {
        long worldTime = this.level.m_46467_();
        // Runs at most once per 20 game ticks unless forced; a call that comes too soon only marks
        // the recomputation as delayed.
        if (worldTime - this.timeLastRecompute > 20L || force) {
            TravelersPath currentPath = this.path;
            if (currentPath != null && currentPath.getTarget() != null) {
                Vec3 mobPos = this.getTempMobPos();
                Vec3 targetPos = Vec3.m_82512_(currentPath.getTarget());
                // Skipped when m_82557_ to the target is below 9, unless forced.
                if (force || mobPos.m_82557_(targetPos) >= 9.0D) {
                    // Searches again for the same target with accuracy 1; the new path replaces
                    // the old one on the main thread.
                    CompletableFuture<TravelersPath> future = this.createPath(currentPath.getTarget(), 1.0D);
                    if (future != null) {
                        future.thenAcceptAsync(newPath -> {
                            if (newPath != null) {
                                this.moveTo(newPath);
                            }
                        }, this::runOnMainThread);
                        // The timestamp moves only when a search was actually started.
                        this.timeLastRecompute = worldTime;
                        this.hasDelayedRecomputation = false;
                    } else {
                        this.hasDelayedRecomputation = true;
                    }
                }
            }
        } else {
            this.hasDelayedRecomputation = true;
        }
    }

    private void runOnMainThread(Runnable r) {
        // When level.f_46443_ is true the task runs inline; otherwise it is queued on m_7654_, so
        // path changes happen on that executor's thread.
        if (this.level.f_46443_) {
            r.run();
        } else {
            if (this.level.m_7654_() != null) {
                this.level.m_7654_().execute(r);
            }
        }
    }

    @Nullable
    public CompletableFuture<TravelersPath> createPath(double pX, double pY, double pZ, int pAccuracy) {
        return this.createPath(BlockPos.m_274561_(pX, pY, pZ), (double) pAccuracy);
    }

    @Nullable
    public CompletableFuture<TravelersPath> createPath(Stream<BlockPos> pPosStream, int pAccuracy) {
        // Duplicate positions in the stream collapse into one set entry.
        return this.createPath(pPosStream.collect(Collectors.toSet()), 8, false, pAccuracy);
    }

    @Nullable
    public CompletableFuture<TravelersPath> createPath(Set<BlockPos> pPos, int pAccuracy) {
        return this.createPath(pPos, 8, false, pAccuracy);
    }

    @Nullable
    public CompletableFuture<TravelersPath> createPath(BlockPos pos, double accuracy) {
        return this.createPath(ImmutableSet.of(pos), 8, false, accuracy);
    }

    @Nullable
    public CompletableFuture<TravelersPath> createPath(BlockPos pPos, int pRegionOffset, int pAccuracy) {
        return this.createPath(ImmutableSet.of(pPos), pRegionOffset, false, pAccuracy);
    }

    @Nullable
    public CompletableFuture<TravelersPath> createPath(Entity pEntity, int pAccuracy) {
        // Entity targets get a wider region margin of 16 and start one block above the mob.
        return this.createPath(ImmutableSet.of(pEntity.m_20183_()), 16, true, pAccuracy);
    }

    @Nullable
    protected CompletableFuture<TravelersPath> createPath(Set<BlockPos> pTargets, int pRegionOffset, boolean pOffsetUpward, double pAccuracy) {
        long id;
        synchronized (this) {
            // Each refusal returns null rather than a failed future, so every caller must check
            // for null.
            if (this.isLookingForPath || this.isFrozen || pTargets.isEmpty()) {
                return null;
            }
            if (this.mob.m_20186_() < this.level.m_141937_()) {
                return null;
            }
            if (!this.canUpdatePath()) {
                return null;
            }
            // From here the slot is held until the matching result stage or stop() clears it.
            this.isLookingForPath = true;
            pathRequestId++;
            id = pathRequestId;
        }

        float followRange = (float) this.reachRange;
        BlockPos start = pOffsetUpward ? this.mob.m_20183_().m_7494_() : this.mob.m_20183_();
        // The region is a cube around the start. A follow range of 16 with offset 8 puts its
        // corners 24 blocks away on every axis; the (int) cast truncates a fractional range.
        int radius = (int) (followRange + pRegionOffset);
        PathNavigationRegion region = new PathNavigationRegion(this.level, start.m_7918_(-radius, -radius, -radius), start.m_7918_(radius, radius, radius));

        // The search reads maxVisitedNodesMultiplier when it starts on PATH_EXECUTOR; pAccuracy is
        // truncated, so 1.5 becomes 1.
        return CompletableFuture.supplyAsync(() ->
                this.pathFinder.findPath(region, this.mob, pTargets, followRange, (int) pAccuracy, this.maxVisitedNodesMultiplier),
                PATH_EXECUTOR
        ).thenApplyAsync(path -> {
            // The id check and flag release happen on the main thread under the same lock as the
            // request, so they cannot interleave with a new createPath.
            synchronized (this) {
                // A newer request has been made since this one started, and holds the slot.
                if (id != pathRequestId) return null;
                // Only the matching request clears the flag, so a stale result leaves a newer
                // search's slot alone.
                this.isLookingForPath = false;
                return path;
            }
        }, this::runOnMainThread);
    }

    /**
     * Returns the search future, or null if refused; a path that arrives is installed through
     * moveTo(TravelersPath).
     */
    public CompletableFuture<TravelersPath> moveTo(double pX, double pY, double pZ) {
        CompletableFuture<TravelersPath> future = this.createPath(pX, pY, pZ, 1);
        if (future != null) {
            future.thenAcceptAsync(p -> { if (p != null) this.moveTo(p); }, this::runOnMainThread);
        }
        return future;
    }

    public CompletableFuture<TravelersPath> moveTo(double pX, double pY, double pZ, int acc) {
        CompletableFuture<TravelersPath> future = this.createPath(pX, pY, pZ, acc);
        if (future != null) {
            future.thenAcceptAsync(p -> { if (p != null) this.moveTo(p); }, this::runOnMainThread);
        }
        return future;
    }

    public CompletableFuture<TravelersPath> moveTo(Entity pEntity) {
        CompletableFuture<TravelersPath> future = this.createPath(pEntity, 1);
        if (future != null) {
            future.thenAcceptAsync(p -> { if (p != null) this.moveTo(p); }, this::runOnMainThread);
        }
        return future;
    }

    /**
     * A null argument clears the path. A path that is sameAs the current one keeps the current
     * object.
     */
    public void moveTo(@Nullable TravelersPath pPath) {
        synchronized (this) {
            if (pPath == null) {
                this.path = null;
                return;
            }

            if (!pPath.sameAs(this.path)) {
                this.path = pPath;
            }

            if (this.isInProgress() && this.path != null && this.path.getNodeCount() > 0) {
                // Restarts the stuck checkpoint so time spent before this path does not count
                // against it.
                this.lastStuckCheck = this.tick;
                this.lastStuckCheckPos = this.getTempMobPos();
            }
        }
    }

    /**
     * Raises by one each node whose block has tag f_144269_; a following node that is not higher
     * is put at that raised height too. For example, nodes at y 64 and 64 both end at 65, while a
     * next node at 65 is left alone.
     */
    protected void trimPath() {
        TravelersNode nextNode;
        TravelersNode node;
        if (path == null) {
            return;
        }
        for (int i = 0; i < this.path.getNodeCount(); ++i) {
            node = this.path.getNode(i);
            nextNode = i + 1 < this.path.getNodeCount() ? this.path.getNode(i + 1) : null;
            BlockState blockstate = this.level.m_8055_(new BlockPos(node.x, node.y, node.z));
            if (blockstate.m_204336_(BlockTags.f_144269_)) {
                this.path.replaceNode(i, node.cloneAndMove(node.x, node.y + 1, node.z));
                if (nextNode == null || node.y < nextNode.y) continue;
                // Uses the original node's y, read before the replacement above.
                this.path.replaceNode(i + 1, node.cloneAndMove(nextNode.x, node.y + 1, nextNode.z));
            }
        }
    }

    @Nullable
    public TravelersPath getPath() {
        return this.path;
    }

    public void tick() {
        synchronized (this) {
            ++this.tick;
            // While a search is in flight, nothing else happens, including steering.
            if (this.isLookingForPath) return;

            if (this.hasDelayedRecomputation) {
                if (this.tick % 20 == 0) {
                    this.recomputePath();
                }
            }

            if (!this.isInProgress()) return;

            if (this.canUpdatePath()) {
                this.followThePath();
            } else if (this.path != null && !this.path.isDone()) {
                Vec3 mobPos = this.getTempMobPos();
                Vec3 nextPos = this.path.getNextEntityPos(this.mob);
                if (nextPos.m_82557_(mobPos) <= this.maxDistanceToWaypoint) {
                    this.path.advance();
                }
            }

            if (this.isInProgress() && this.path != null) {
                Vec3 nextPos = this.path.getNextEntityPos(this.mob);
                // The wanted height comes from getGroundY, so the move control aims at the floor
                // below the node.
                this.mob.getMoveController().setWantedPosition(nextPos.f_82479_, getGroundY(nextPos), nextPos.f_82481_, 1.0D);
            }

            // Runs every 40th tick; the distance checkpoint inside it refreshes only once more
            // than 100 ticks have passed.
            if (this.tick % 40 == 0) {
                this.doStuckDetection(this.getTempMobPos());
            }

            if (TravelersMain.isDebugging()) {
                sendPathFinding(level, mob, path, maxDistanceToWaypoint);
            }
        }
    }

    void sendPathFinding(Level world, SmartAnimalBase entity, TravelersPath path, float maxDistanceToWaypoint) {
        // Does nothing when level.f_46443_ is true, when debugging is off, or when there is no
        // path.
        if (world.f_46443_ || !TravelersMain.isDebugging() || path == null) {
            return;
        }
        // Sent only to players tracking the mob, and only for mods whose lower-cased id is in
        // ENABLED_DEBUGS.
        if (TravelersDebug.ENABLED_DEBUGS.contains(entity.getAnimal().getAnimalAttributes().getModId().toLowerCase(Locale.ROOT))) {
            TravelersPacketDistributor.sendToPlayersTrackingEntity(entity, new TravelersPathFindingDebug(entity.m_19879_(), path, maxDistanceToWaypoint));
        }
    }

    protected double getGroundY(Vec3 vector) {
        BlockPos pPos = BlockPos.m_274446_(vector);
        // Keeps the vector's own height when the block below is m_60795_; otherwise it asks the
        // walk evaluator for the floor level there.
        return this.level.m_8055_(pPos.m_7495_()).m_60795_() ? vector.f_82480_ : TravelersWalkNodeEvaluator.getFloorLevel(this.level, pPos);
    }

    protected void followThePath() {
        // Reached from tick() whenever canUpdatePath holds, so every subclass that can steer must
        // override it.
        throw new UnsupportedOperationException("Override required");
    }

    protected void doStuckDetection(Vec3 pPositionVec3) {
        if (this.tick - this.lastStuckCheck > 100) {
            // Speeds below 1 are squared. The threshold is speed*25 blocks. For example, speed 0.3
            // gives 0.09, so moving under 2.25 blocks since the last check is stuck.
            float speed = this.mob.m_6113_() >= 1.0f ? this.mob.m_6113_() : this.mob.m_6113_() * this.mob.m_6113_();
            float stuckDistance = speed * 100.0f * 0.25f;
            this.isStuck = pPositionVec3.m_82557_(this.lastStuckCheckPos) < stuckDistance * stuckDistance;
            this.lastStuckCheck = this.tick;
            this.lastStuckCheckPos = pPositionVec3;
        }

        // While the next node stays the same, elapsed game time accumulates. When the node
        // changes, the allowed time becomes distance divided by speed, times 20. For example, 4
        // blocks at speed 0.25 gives 320, so the path times out once more than 960 has built up. A
        // speed of zero gives a limit of 0, which never times out.
        if (this.path != null && !this.path.isDone()) {
            Vec3i nextNodePos = this.path.getNextNodePos();
            long gameTime = this.level.m_46467_();
            if (nextNodePos.equals(this.timeoutCachedNode)) {
                this.timeoutTimer += gameTime - this.lastTimeoutCheck;
            } else {
                this.timeoutCachedNode = nextNodePos;
                double distance = pPositionVec3.m_82554_(Vec3.m_82539_(this.timeoutCachedNode));
                this.timeoutLimit = this.mob.m_6113_() > 0.0f ? distance / this.mob.m_6113_() * 20.0 : 0.0;
            }
            if (this.timeoutLimit > 0.0 && this.timeoutTimer > this.timeoutLimit * 3.0D) {
                this.timeoutPath();
            }
            // Moved on every call, so the next call adds only the gap since this one.
            this.lastTimeoutCheck = gameTime;
        }
    }

    /**
     * Clears the timeout and stuck state before stopping, so the next path starts fresh.
     */
    private void timeoutPath() {
        this.resetStuckTimeout();
        this.stop();
    }

    private void resetStuckTimeout() {
        this.timeoutCachedNode = Vec3i.f_123288_;
        this.timeoutTimer = 0L;
        this.timeoutLimit = 0.0D;
        this.isStuck = false;
    }

    public boolean isDone() {
        // A navigation with a search in flight, or a frozen one, never counts as done, even with
        // no path.
        return (path == null || path.isDone()) && !isLookingForPath && !isFrozen;
    }

    public boolean isInProgress() {
        return !this.isDone();
    }

    /**
     * Clearing isLookingForPath lets a new request start at once, and that request's new id makes
     * the older search's result stale. Without a newer request, a running search is not cancelled:
     * its result still arrives, and callers that chained moveTo will install it.
     */
    public void stop() {
        synchronized (this) {
            this.nodeEvaluator.done();
            this.path = null;
            this.mob.getMoveController().setOperation(TravelersMoveControl.Operation.WAIT);
            this.isLookingForPath = false;
        }
    }

    protected abstract Vec3 getTempMobPos();

    protected abstract boolean canUpdatePath();

    public boolean isStableDestination(BlockPos pos) {
        BlockPos blockpos = pos.m_7495_();
        return this.level.m_8055_(blockpos).m_60804_(this.level, blockpos);
    }

    public void setCanFloat(boolean pCanSwim) {
        this.nodeEvaluator.setCanFloat(pCanSwim);
    }

    public boolean canFloat() {
        return this.nodeEvaluator.isCanFloat();
    }

    public CompletableFuture<Boolean> shouldRecomputePathAsync(BlockPos pos) {
        // Runs on the shared pool, under the lock that guards the path.
        return CompletableFuture.supplyAsync(() -> {
            synchronized (this) { return this.shouldRecomputePath(pos); }
        }, PATH_EXECUTOR);
    }

    /**
     * True only when the block at pPos overlaps the mob's box placed at one of the nodes not yet
     * reached. It is false while a recomputation is delayed or when there is no unfinished path.
     */
    public boolean shouldRecomputePath(BlockPos pPos) {
        if (this.hasDelayedRecomputation) {
            return false;
        } else if (this.path != null && !this.path.isDone() && this.path.getNodeCount() != 0) {
            AABB blockBox = new AABB(pPos);
            for (int i = this.path.getNextNodeIndex(); i < this.path.getNodeCount(); ++i) {
                TravelersNode node = this.path.getNode(i);
                if (node == null) {
                    continue;
                }
                // Shifts the mob's box by the offset from its floored position to the node. For a
                // mob floored at (10,64,10) and a node at (12,64,10), the box moves 2 along x.
                AABB nodeBox = this.mob.m_20191_().m_82386_(
                        node.x - Mth.m_14107_(mob.m_20185_()),
                        node.y - Mth.m_14107_(mob.m_20186_()),
                        node.z - Mth.m_14107_(mob.m_20189_()));
                if (nodeBox.m_82381_(blockBox)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public boolean isLookingForPath() {
        return this.isLookingForPath;
    }

    public boolean isFrozen() {
        return this.isFrozen;
    }

    public TravelersNodeEvaluator getNodeEvaluator() {
        return this.nodeEvaluator;
    }

    /**
     * Applied to each search when it starts on the pool, not to one already running.
     */
    public void setMaxVisitedNodesMultiplier(float pMultiplier) {
        this.maxVisitedNodesMultiplier = pMultiplier;
    }

    public boolean isStuck() {
        return this.isStuck;
    }
}
