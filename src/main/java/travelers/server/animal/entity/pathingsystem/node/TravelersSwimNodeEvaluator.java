/*
 * Supplies swim-pathfinding nodes: getStart picks a starting cell at or near the target fluid, and
 * getNeighbors expands a node to its six axis neighbours plus same-level diagonals whose two
 * flanking axis cells were accepted. Every candidate passes through findAcceptedNode. It reads a
 * per-search cached path type, drops cells the mob gives a negative malus, drops cells with a
 * collision shape, then checks column and footprint clearance. pathTypeCache is cleared in prepare
 * and done, so each search classifies afresh. The temp position is scratch space that most helpers
 * overwrite.
 */
package travelers.server.animal.entity.pathingsystem.node;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public class TravelersSwimNodeEvaluator extends TravelersNodeEvaluator {
    /**
     * When false, findAcceptedNode admits only WATER and BREACH types, and both clearance checks
     * refuse BREACH cells; when true, the type filter is skipped and only the malus and the later
     * checks can reject.
     */
    private boolean allowBreaching;
    private final Long2ObjectMap<TravelersPathType> pathTypeCache = new Long2ObjectOpenHashMap<>();
    /**
     * Overwritten by getStart, findAcceptedNode and getPathTypeOfMob, so a value read from it only
     * holds until the next helper call.
     */
    private final BlockPos.MutableBlockPos temp = new BlockPos.MutableBlockPos();

    public TravelersSwimNodeEvaluator(boolean pAllowBreaching) {
        this.allowBreaching = pAllowBreaching;
    }

    public void setAllowBreaching(boolean pAllowBreaching) {
        this.allowBreaching = pAllowBreaching;
    }

    /**
     * For nodes from findAcceptedNode this is only a null test, since their costMalus is at least
     * a malus already checked to be non-negative; closed nodes still count.
     */
    private static boolean hasMalus(@Nullable TravelersNode pNode) {
        return pNode != null && pNode.costMalus >= 0.0F;
    }

    @Override
    public TravelersNodeEvaluator copy() {
        // The copy starts with its own empty type cache.
        TravelersSwimNodeEvaluator evaluator = new TravelersSwimNodeEvaluator(allowBreaching);
        applyDefaultProperties(evaluator);
        return evaluator;
    }

    @Override
    public void prepare(@NotNull PathNavigationRegion pLevel, @NotNull SmartAnimalBase pMob) {
        super.prepare(pLevel, pMob);
        // Cleared after the superclass has taken the new region, so no type computed for an
        // earlier region is reused.
        pathTypeCache.clear();
    }

    @Override
    public void done() {
        super.done();
        pathTypeCache.clear();
    }

    @Override
    public @NotNull TravelersNode getStart() {
        AABB aabb = mob.m_20191_();
        // Use the bounding box center as the start position
        double cx = (aabb.f_82288_ + aabb.f_82291_) * 0.5;
        double cy = (aabb.f_82289_ + aabb.f_82292_) * 0.5;
        double cz = (aabb.f_82290_ + aabb.f_82293_) * 0.5;

        int yStart = Mth.m_14107_(cy);

        temp.m_122169_(cx, yStart, cz);
        BlockState state = this.context.getBlockState(temp);
        if (!state.m_60819_().m_192917_(Fluids.f_76193_)) {
            // If not in water, search a little vertically for water
            boolean found = false;
            // Distances 1 to 6 are probed below before above, and the first match wins. Example:
            // centre y 64 with fluid at 63 and 65 picks 63; with fluid only at 61 and 67, d=3
            // picks 61. With no match, y falls back to the floor of mob.m_20186_().
            for (int d = 1; d <= 6; d++) {
                state = this.context.getBlockState(temp.m_122169_(cx, yStart - d, cz));
                if (state.m_60819_().m_192917_(Fluids.f_76193_)) {
                    yStart -= d;
                    found = true;
                    break;
                }
                state = this.context.getBlockState(temp.m_122169_(cx, yStart + d, cz));
                if (state.m_60819_().m_192917_(Fluids.f_76193_)) {
                    yStart += d;
                    found = true;
                    break;
                }
            }
            if (!found) {
                yStart = Mth.m_14107_(mob.m_20186_()); // last resort
            }
        }
        // x and z stay as set from cx and cz; only y takes the chosen level.
        temp.m_142448_(yStart);
        return this.getNode(temp);
    }

    @Override
    public @NotNull TravelersTarget getTarget(double pX, double pY, double pZ) {
        return this.getTargetNodeAt(pX, pY, pZ);
    }

    @Override
    public int getNeighbors(TravelersNode @NotNull [] pOutputArray, @NotNull TravelersNode fromNode) {
        // pOutputArray needs room for ten entries: six axis neighbours and four diagonals.
        int count = 0;
        // Holds every axis result, null and closed nodes included, so the diagonal test checks
        // acceptance rather than openness.
        Map<Direction, TravelersNode> map = new EnumMap<>(Direction.class);
        for (Direction dir : Direction.values()) {
            TravelersNode neighbor = this.findAcceptedNode(fromNode.x + dir.m_122429_(), fromNode.y + dir.m_122430_(), fromNode.z + dir.m_122431_());
            map.put(dir, neighbor);
            if (isNodeValid(neighbor)) pOutputArray[count++] = neighbor;
        }

        for (Direction d1 : Direction.Plane.HORIZONTAL) {
            Direction d2 = d1.m_122427_();
            // A diagonal is tried only if both flanking axis neighbours were accepted, so the path
            // never cuts a corner. Diagonals stay at fromNode.y.
            if (hasMalus(map.get(d1)) && hasMalus(map.get(d2))) {
                TravelersNode diag = this.findAcceptedNode(fromNode.x + d1.m_122429_() + d2.m_122429_(), fromNode.y, fromNode.z + d1.m_122431_() + d2.m_122431_());
                if (isNodeValid(diag)) pOutputArray[count++] = diag;
            }
        }
        return count;
    }

    protected boolean isNodeValid(@Nullable TravelersNode pNode) {
        return pNode != null && !pNode.closed;
    }

    protected @Nullable TravelersNode findAcceptedNode(int x, int y, int z) {
        TravelersPathType type = this.getCachedBlockType(x, y, z);
        if (!this.allowBreaching && type != TravelersPathType.WATER && type != TravelersPathType.BREACH) return null;

        float malus = this.mob.getPathfindingMalus(type);
        if (malus < 0.0F) return null;

        TravelersNode node = this.getNode(x, y, z);
        node.type = type;
        // Type and malus are stored before the checks below, so a node rejected afterwards still
        // carries them; max keeps any larger costMalus the node already had.
        node.costMalus = Math.max(node.costMalus, malus);

        // Reject blocks with a collision shape; positions without fluid cost extra
        CollisionGetter level = this.context.level();
        // These reads of temp must come before makeSureYFits and canMobStandAt, which overwrite it
        // through getPathType.
        temp.m_122178_(x, y, z);
        BlockState state = level.m_8055_(temp);
        if (!state.m_60812_(level, temp).m_83281_()) {
            return null;
        }
        if (level.m_6425_(temp).m_76178_()) {
            // Example: malus 2 on a node still at 0 gives 2, and 10 once this branch adds 8.
            node.costMalus += 8.0F;
        }

        // Vertical clearance: need at least entity.height vertically free (walk/swim)
        if (!makeSureYFits(x, y, z)) return null;

        // Footprint clearance: the bounding box must fit at some nearby height
        if (!canMobStandAt(x, y, z)) return null;

        return node;
    }

    protected boolean canMobStandAt(int x, int y, int z) {
        // Levels from y - halfCells to y + halfCells - 1 are tried, and the first fit wins. Height
        // 0.9: ceil(0.45)=1, 1/2=0, raised to 1, so y-1 and y. Height 9: ceil(4.5)=5, 5/2=2, so
        // y-2 through y+1.
        int halfCells = Math.max(1, Mth.m_14167_(this.entityHeight / 2.0F) / 2);
        for (int dy = -halfCells; dy < halfCells; ++dy) {
            if (isSpaceValidForStanding(x, y + dy, z)) return true;
        }
        return false;
    }

    /**
     * Centres the mob's box width and depth on the block centre. Every cell it covers, from
     * originY up through its height, must be OPEN, WATER or WATER_BORDER, or BREACH when breaching
     * is allowed. Upper bounds are exclusive.
     */
    protected boolean isSpaceValidForStanding(int originX, int originY, int originZ) {
        AABB b = this.mob.m_20191_();
        double w = b.m_82362_(), h = b.m_82376_(), d = b.m_82385_();
        double cx = originX + 0.5, cz = originZ + 0.5;

        // Example: width 0.6 at originX 10 spans floor(10.2)=10 to ceil(10.8)=11, so column 10
        // only; width 1.4 spans 9 to 12, so columns 9 to 11. These checks call getPathType
        // directly, bypassing pathTypeCache.
        int minX = Mth.m_14107_(cx - w / 2.0);
        int maxX = Mth.m_14165_(cx + w / 2.0);
        int minY = originY;
        int maxY = Mth.m_14165_(originY + h);
        int minZ = Mth.m_14107_(cz - d / 2.0);
        int maxZ = Mth.m_14165_(cz + d / 2.0);

        for (int x = minX; x < maxX; ++x) {
            for (int y = minY; y < maxY; ++y) {
                for (int z = minZ; z < maxZ; ++z) {
                    TravelersPathType t = this.getPathType(this.context, x, y, z);
                    if (t != TravelersPathType.OPEN && t != TravelersPathType.WATER && t != TravelersPathType.WATER_BORDER && !(this.allowBreaching && t == TravelersPathType.BREACH)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Tests only the single column at originX, originZ, up to the mob's m_20206_ height. BREACH
     * cells pass only when breaching is allowed.
     */
    private boolean makeSureYFits(int originX, int originY, int originZ) {
        // Example: height 1.8 at originY 62 gives maxY ceil(63.8)=64, testing cells 62 and 63.
        // Unlike isSpaceValidForStanding, WALKABLE passes here.
        double h = this.mob.m_20206_();
        int minY = originY;
        int maxY = Mth.m_14165_(originY + h);
        for (int y = minY; y < maxY; ++y) {
            TravelersPathType t = this.getPathType(this.context, originX, y, originZ);
            if (t != TravelersPathType.WALKABLE && t != TravelersPathType.OPEN && t != TravelersPathType.WATER && t != TravelersPathType.WATER_BORDER && !(this.allowBreaching && t == TravelersPathType.BREACH)) {
                return false;
            }
        }
        return true;
    }

    protected TravelersPathType getCachedBlockType(int x, int y, int z) {
        // A miss computes through getPathType and stores the result, BLOCKED included, so this
        // method classifies each position only once per search.
        long key = BlockPos.m_121882_(x, y, z);
        TravelersPathType cached = this.pathTypeCache.get(key);
        if (cached != null) return cached;
        TravelersPathType computed = this.getPathType(this.context, x, y, z);
        this.pathTypeCache.put(key, computed);
        return computed;
    }

    @Override
    public @NotNull TravelersPathType getPathType(@NotNull TravelersPathfindingContext context, int pX, int pY, int pZ) {
        return this.getPathTypeOfMob(context, pX, pY, pZ, this.mob);
    }

    @Override
    public @NotNull TravelersPathType getPathTypeOfMob(@NotNull TravelersPathfindingContext context, int pX, int pY, int pZ, @NotNull SmartAnimalBase pMob) {
        // Returns only BREACH, WATER or BLOCKED; pMob is not used, and temp is overwritten.
        BlockPos pos = temp.m_122178_(pX, pY, pZ);
        BlockState state = context.getBlockState(pos);
        FluidState fluid = state.m_60819_();

        // Air without fluid, just above water, is classified as BREACH
        if (fluid.m_76178_() && state.m_60647_(context.level(), pos.m_7495_(), PathComputationType.WATER) && state.m_60795_()) {
            return TravelersPathType.BREACH;
        }

        // Blocks pathfindable for swimming count as water; anything else is BLOCKED
        return state.m_60647_(context.level(), pos, PathComputationType.WATER) ? TravelersPathType.WATER : TravelersPathType.BLOCKED;
    }
}
