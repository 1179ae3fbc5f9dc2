/*
 * Builds pathfinding nodes for a mob that moves freely in three dimensions. It offers the six face
 * neighbours and twelve edge diagonals, and each diagonal must pass a collider ray cast. It caches
 * block path types per packed position between prepare and done. prepare must run before getStart,
 * getTarget or getNeighbors, because they read the context and mob that prepare binds. done clears
 * the cache and hands off to the base cleanup.
 */
package travelers.server.animal.entity.pathingsystem.node;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.List;
import java.util.function.BiPredicate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public class TravelersFlyNodeEvaluator extends TravelersWalkNodeEvaluator {
    /**
     * Keyed by the packed BlockPos long and cleared in both prepare and done, so types from one
     * search never leak into the next. Nothing clears it during a search, so block changes
     * mid-search are not seen.
     */
    private final Long2ObjectMap<TravelersPathType> pathTypeByPosCache = new Long2ObjectOpenHashMap<>();
    /**
     * Reused by the climb loop in getStart so it does not allocate a new position on each step.
     */
    private final BlockPos.MutableBlockPos tempPos = new BlockPos.MutableBlockPos();

    @Override
    public void prepare(@NotNull PathNavigationRegion level, @NotNull SmartAnimalBase mob) {
        // Runs first so the base binds the context and mob before this class clears its own cache.
        super.prepare(level, mob);
        this.pathTypeByPosCache.clear();
        mob.m_284177_();
    }

    @Override
    public TravelersNodeEvaluator copy() {
        // Only the mob and the capability flags are carried over. The context, cache and node map
        // start empty, so prepare must run on the copy before it is used.
        TravelersFlyNodeEvaluator nodeEval = new TravelersFlyNodeEvaluator();
        applyDefaultProperties(nodeEval);
        return nodeEval;
    }

    @Override
    public void done() {
        // The null check covers done running after an earlier done, or without prepare. It comes
        // before super.done because the base nulls mob.
        if (this.mob != null) this.mob.m_284461_();
        this.pathTypeByPosCache.clear();
        super.done();
    }

    @Override
    @NotNull
    public TravelersNode getStart() {
        int startY;
        // When floating applies and m_20069_ holds, the start Y climbs from m_146904_ until the
        // block is no longer Blocks.f_49990_. Otherwise it is m_20186_ plus 0.5 passed through
        // Mth.m_14107_.
        if (isCanFloat() && this.mob.m_20069_()) {
            startY = this.mob.m_146904_();
            tempPos.m_122169_(this.mob.m_20185_(), startY, this.mob.m_20189_());
            // This loop has no upper bound and stops at the first block that is not
            // Blocks.f_49990_.
            while (this.context.getBlockState(tempPos).m_60713_(Blocks.f_49990_)) {
                ++startY;
                tempPos.m_122169_(this.mob.m_20185_(), startY, this.mob.m_20189_());
            }
        } else startY = Mth.m_14107_(this.mob.m_20186_() + 0.5D);
        BlockPos blockPos = BlockPos.m_274561_(this.mob.m_20185_(), startY, this.mob.m_20189_());
        // The first candidate with a non-negative malus wins. If no candidate passes, the original
        // blockPos is still used as the start.
        if (!this.canStartAt(blockPos)) {
            for (BlockPos candidate : iteratePathfindingStartNodeCandidatePositions(this.mob)) {
                if (this.canStartAt(candidate)) return super.getStartNode(candidate);
            }
        }
        return super.getStartNode(blockPos);
    }

    @Override
    protected TravelersPathType getPathType(int x, int y, int z) {
        // The first lookup of a coordinate computes the type with getPathTypeOfMob and stores it.
        // Later lookups return the stored value until the cache is cleared.
        long key = BlockPos.m_121882_(x, y, z);
        TravelersPathType pathType = pathTypeByPosCache.get(key);
        if (pathType != null) return pathType;
        TravelersPathType computed = getPathTypeOfMob(this.context, x, y, z, this.mob);
        pathTypeByPosCache.put(key, computed);
        return computed;
    }

    @Override
    protected boolean canStartAt(BlockPos pos) {
        TravelersPathType pt = getPathType(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        // A negative malus marks a cell as impassable, the same rule findAcceptedNode uses.
        return this.mob.getPathfindingMalus(pt) >= 0.0F;
    }

    @Override
    @NotNull
    public TravelersTarget getTarget(double x, double y, double z) {
        // The target is simply the node at the rounded coordinates, shared with the base node map.
        return getTargetNodeAt(x, y, z);
    }

    @Override
    public int getNeighbors(TravelersNode @NotNull [] out, TravelersNode node) {
        // The face neighbours are resolved first because every diagonal below is gated on two of
        // them. With all 18 accepted, out needs at least 18 slots.
        int count = 0;
        TravelersNode nN = findAcceptedNode(node.x, node.y, node.z + 1);
        TravelersNode nS = findAcceptedNode(node.x, node.y, node.z - 1);
        TravelersNode nE = findAcceptedNode(node.x + 1, node.y, node.z);
        TravelersNode nW = findAcceptedNode(node.x - 1, node.y, node.z);
        TravelersNode nU = findAcceptedNode(node.x, node.y + 1, node.z);
        TravelersNode nD = findAcceptedNode(node.x, node.y - 1, node.z);
        if (isOpen(nN)) out[count++] = nN;
        if (isOpen(nS)) out[count++] = nS;
        if (isOpen(nE)) out[count++] = nE;
        if (isOpen(nW)) out[count++] = nW;
        if (isOpen(nU)) out[count++] = nU;
        if (isOpen(nD)) out[count++] = nD;

        // A diagonal is added only when it is open, both face neighbours it cuts between are open,
        // and a ray between block centres misses. This keeps paths from clipping corners.
        BiPredicate<TravelersNode, TravelersNode> bothOpen = (a, b) -> isOpen(a) && isOpen(b);
        // The first four diagonals pair a horizontal face with up, the next four pair one with
        // down, and the last four are flat. No three-axis corner diagonals are produced.
        count = tryAddDiagonal(out, count, node, nN, nU, node.x, node.y + 1, node.z + 1, bothOpen);
        count = tryAddDiagonal(out, count, node, nS, nU, node.x, node.y + 1, node.z - 1, bothOpen);
        count = tryAddDiagonal(out, count, node, nE, nU, node.x + 1, node.y + 1, node.z, bothOpen);
        count = tryAddDiagonal(out, count, node, nW, nU, node.x - 1, node.y + 1, node.z, bothOpen);
        count = tryAddDiagonal(out, count, node, nN, nD, node.x, node.y - 1, node.z + 1, bothOpen);
        count = tryAddDiagonal(out, count, node, nS, nD, node.x, node.y - 1, node.z - 1, bothOpen);
        count = tryAddDiagonal(out, count, node, nE, nD, node.x + 1, node.y - 1, node.z, bothOpen);
        count = tryAddDiagonal(out, count, node, nW, nD, node.x - 1, node.y - 1, node.z, bothOpen);
        count = tryAddDiagonal(out, count, node, nN, nE, node.x + 1, node.y, node.z + 1, bothOpen);
        count = tryAddDiagonal(out, count, node, nN, nW, node.x - 1, node.y, node.z + 1, bothOpen);
        count = tryAddDiagonal(out, count, node, nS, nE, node.x + 1, node.y, node.z - 1, bothOpen);
        count = tryAddDiagonal(out, count, node, nS, nW, node.x - 1, node.y, node.z - 1, bothOpen);
        return count;
    }

    private int tryAddDiagonal(TravelersNode[] out, int count, TravelersNode base, TravelersNode adj1, TravelersNode adj2, int sx, int sy, int sz, BiPredicate<TravelersNode, TravelersNode> bothOpen) {
        TravelersNode diag = findAcceptedNode(sx, sy, sz);
        // count only advances when a node is written, so out stays packed from index zero.
        if (isOpen(diag) && bothOpen.test(adj1, adj2) && canReach(base, diag)) out[count++] = diag;
        return count;
    }

    private boolean canReach(TravelersNode from, TravelersNode to) {
        // The ray runs from block centre to block centre. Fluid.NONE means fluids never stop it,
        // and only a collider hit counts.
        Vec3 fromV = new Vec3(from.x + 0.5, from.y + 0.5, from.z + 0.5);
        Vec3 toV = new Vec3(to.x + 0.5, to.y + 0.5, to.z + 0.5);
        ClipContext ctx = new ClipContext(fromV, toV, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this.mob);
        return this.context.level().m_45547_(ctx).m_6662_() == HitResult.Type.MISS;
    }

    private boolean isOpen(@Nullable TravelersNode node) {
        // null means findAcceptedNode rejected the cell, and closed marks a node the search has
        // already expanded.
        return node != null && !node.closed;
    }

    @Nullable
    protected TravelersNode findAcceptedNode(int x, int y, int z) {
        TravelersPathType pt = getPathType(x, y, z);
        float malus = this.mob.getPathfindingMalus(pt);
        // Impassable cells are rejected before getNode, so they never enter the node map.
        if (malus < 0.0F) return null;
        TravelersNode node = getNode(x, y, z);
        node.type = pt;
        // On a fresh node with malus 0.0, a WALKABLE cell ends at costMalus 1.0. This makes cells
        // over solid ground cost more than open ones.
        node.costMalus = Math.max(node.costMalus, malus);
        if (pt == TravelersPathType.WALKABLE) node.costMalus += 1.0F;
        // A node that fails this check has still been created and updated in the map, but is not
        // offered as a neighbour.
        return isSpaceValidForStanding(x, y, z) ? node : null;
    }

    @Override
    @NotNull
    public TravelersPathType getPathType(@NotNull TravelersPathfindingContext ctx, int x, int y, int z) {
        // An OPEN cell takes its type from the block below. DAMAGE_FIRE or LAVA below gives
        // DAMAGE_FIRE, and DAMAGE_OTHER and FENCE carry up unchanged. Any other type except
        // WALKABLE, OPEN or WATER gives WALKABLE, and those three leave the cell OPEN.
        TravelersPathType pt = ctx.getPathTypeFromState(x, y, z);
        // The y - 1 lookup only runs when y is at least m_141937_() + 1.
        if (pt == TravelersPathType.OPEN && y >= ctx.level().m_141937_() + 1) {
            TravelersPathType below = ctx.getPathTypeFromState(x, y - 1, z);
            pt = switch (below) {
                case DAMAGE_FIRE, LAVA -> TravelersPathType.DAMAGE_FIRE;
                case DAMAGE_OTHER -> TravelersPathType.DAMAGE_OTHER;
                case FENCE -> TravelersPathType.FENCE;
                default -> {
                    if (below != TravelersPathType.WALKABLE && below != TravelersPathType.OPEN && below != TravelersPathType.WATER) {
                        yield TravelersPathType.WALKABLE;
                    }
                    yield pt;
                }
            };
        }
        // Only WALKABLE and OPEN results pass through checkNeighbourBlocks; every other type is
        // returned as is.
        if (pt == TravelersPathType.WALKABLE || pt == TravelersPathType.OPEN) {
            pt = checkNeighbourBlocks(ctx, x, y, z, pt);
        }
        return pt;
    }

    private Iterable<BlockPos> iteratePathfindingStartNodeCandidatePositions(Mob mob) {
        AABB bb = mob.m_20191_();
        // When m_82309_ is at least 1.0, the candidates are four positions at the box's x/z
        // extremes on row m_146904_.
        if (bb.m_82309_() >= 1.0D) {
            return List.of(
                    BlockPos.m_274561_(bb.f_82288_, mob.m_146904_(), bb.f_82290_),
                    BlockPos.m_274561_(bb.f_82288_, mob.m_146904_(), bb.f_82293_),
                    BlockPos.m_274561_(bb.f_82291_, mob.m_146904_(), bb.f_82290_),
                    BlockPos.m_274561_(bb.f_82291_, mob.m_146904_(), bb.f_82293_)
            );
        }
        // Each axis is padded toward 1.1. For an m_82362_ of 0.6, dx is about 0.5, and values of
        // 1.1 or more give 0.
        double dx = Math.max(0.0D, 1.1F - bb.m_82362_());
        double dy = Math.max(0.0D, 1.1F - bb.m_82376_());
        double dz = Math.max(0.0D, 1.1F - bb.m_82385_());
        AABB expanded = bb.m_82377_(dx, dy, dz);
        // Otherwise ten positions are drawn from the padded box using the mob's m_217043_ source.
        return BlockPos.m_235641_(mob.m_217043_(), 10,
                Mth.m_14107_(expanded.f_82288_), Mth.m_14107_(expanded.f_82289_),
                Mth.m_14107_(expanded.f_82290_), Mth.m_14107_(expanded.f_82291_),
                Mth.m_14107_(expanded.f_82292_), Mth.m_14107_(expanded.f_82293_));
    }
}
