/*
 * Works out walking paths for SmartAnimalBase mobs. It sorts block cells into TravelersPathType
 * values and caches them per position. It then builds the start node and the horizontal neighbour
 * nodes that a path search expands. prepare sets up the mob and light avoidance, getStart and
 * getNeighbors run while the search is under way, and done clears the cache and calls back into
 * the mob. Each neighbour goes through findAcceptedNode, which checks step height, fluid depth,
 * jump-on clearance, light and whether the mob's body fits. Static helpers sort a single cell by
 * its own state, the cell below and the 24 cells around it, and compute floor heights.
 */
package travelers.server.animal.entity.pathingsystem.node;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public class TravelersWalkNodeEvaluator extends TravelersNodeEvaluator {
    /**
     * Caches path types by packed block position for the current run only. done empties it and
     * markDirty drops single entries, so a changed block is read again on its next lookup.
     */
    private final Long2ObjectMap<TravelersPathType> pathTypesByPosCacheByMob = new Long2ObjectOpenHashMap<>();
    private boolean canCrawl = false;
    private boolean triesToAvoidLight = false;
    private boolean canClimb;
    private boolean canClimbAnyBlock = false;
    /**
     * Scratch positions shared by many methods. isBlockSolid, isClimbableAt, tryJumpOn and
     * findAcceptedNode all overwrite tempPos, so no caller may rely on its value after calling any
     * of them.
     */
    private final BlockPos.MutableBlockPos tempPos = new BlockPos.MutableBlockPos();
    private final BlockPos.MutableBlockPos tempPos2 = new BlockPos.MutableBlockPos();

    /**
     * These are the types that findAcceptedNode turns into a closed node instead of searching
     * below or above them.
     */
    private static boolean doesBlockHavePartialCollision(TravelersPathType pathType) {
        return pathType == TravelersPathType.FENCE || pathType == TravelersPathType.DOOR_WOOD_CLOSED || pathType == TravelersPathType.DOOR_IRON_CLOSED;
    }

    /**
     * Returns the y the mob would stand on when occupying pos. If the block below holds fluid
     * tagged f_13131_, this is that block's y. Otherwise it is that block's y plus the value
     * m_83297_ gives for the Y axis of its collision shape, or plus 0 when m_83281_ holds. For
     * example, below at y 63 with an m_83297_ of 0.5 gives 63.5.
     */
    public static double getFloorLevel(BlockGetter level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        BlockState belowState = level.m_8055_(below);

        if (belowState.m_60819_().m_205070_(FluidTags.f_13131_)) {
            return below.m_123342_();
        }

        VoxelShape shape = belowState.m_60812_(level, below);
        return below.m_123342_() + ((shape.m_83281_()) ? 0.0 : shape.m_83297_(Direction.Axis.Y));
    }


    /**
     * Convenience form for callers outside a search: builds a fresh context from the mob's level
     * and classifies a mutable copy of pos, without using any evaluator's cache.
     */
    public static TravelersPathType getPathTypeStatic(SmartAnimalBase base, BlockPos pos) {
        return TravelersWalkNodeEvaluator.getPathTypeStatic(new TravelersPathfindingContext(base.m_9236_(), base), pos.m_122032_());
    }

    /**
     * An OPEN cell at least one above the level's minimum y takes its meaning from the cell below.
     * Open air over LAVA becomes LAVA, over powder snow it becomes DANGER_POWDER_SNOW, and over a
     * TRAPDOOR it becomes DANGER_TRAPDOOR. A cell over anything not listed, such as solid ground,
     * becomes WALKABLE unless a hazard lies in the ring around it. Any non-OPEN cell, or an OPEN
     * cell at the lowest y, keeps its own type.
     */
    public static TravelersPathType getPathTypeStatic(TravelersPathfindingContext context, BlockPos.MutableBlockPos pos) {
        int x = pos.m_123341_();
        int y = pos.m_123342_();
        int z = pos.m_123343_();
        TravelersPathType type = context.getPathTypeFromState(x, y, z);
        if (type == TravelersPathType.OPEN && y >= context.level().m_141937_() + 1) {
            TravelersPathType below = context.getPathTypeFromState(x, y - 1, z);
            return switch (below) {
                case OPEN, WATER, WALKABLE, LIGHT -> TravelersPathType.OPEN;
                case LAVA -> TravelersPathType.LAVA;
                case DAMAGE_FIRE -> TravelersPathType.DAMAGE_FIRE;
                case DAMAGE_OTHER -> TravelersPathType.DAMAGE_OTHER;
                case STICKY_HONEY -> TravelersPathType.STICKY_HONEY;
                case POWDER_SNOW -> TravelersPathType.DANGER_POWDER_SNOW;
                case DAMAGE_CAUTIOUS -> TravelersPathType.DAMAGE_CAUTIOUS;
                case TRAPDOOR -> TravelersPathType.DANGER_TRAPDOOR;
                default -> TravelersWalkNodeEvaluator.checkNeighbourBlocks(context, x, y, z, TravelersPathType.WALKABLE);
            };
        } else {
            return type;
        }
    }

    /**
     * Scans the 3x3x3 block around (x, y, z) but skips the centre column (i and k both 0), so it
     * looks at 24 cells, in order of x, then y, then z, from -1 upwards. The first hazardous cell
     * found decides the answer even if a worse one comes later. If none is found, the passed
     * pathType is returned. The scan leaves context.mutablePos at the last cell it visited.
     */
    public static TravelersPathType checkNeighbourBlocks(TravelersPathfindingContext context, int x, int y, int z, TravelersPathType pathType) {
        BlockPos.MutableBlockPos mp = context.mutablePos;
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                for (int k = -1; k <= 1; k++) {
                    if (i != 0 || k != 0) {
                        TravelersPathType pt = context.getPathTypeFromState(x + i, y + j, z + k);
                        mp.m_122178_(x + i, y + j, z + k);
                        if (pt == TravelersPathType.DAMAGE_OTHER) {
                            return TravelersPathType.DANGER_OTHER;
                        }
                        if (pt == TravelersPathType.DAMAGE_FIRE || pt == TravelersPathType.LAVA) {
                            return TravelersPathType.DANGER_FIRE;
                        }
                        if (pt == TravelersPathType.WATER) {
                            return TravelersPathType.WATER_BORDER;
                        }
                        if (pt == TravelersPathType.DAMAGE_CAUTIOUS) {
                            return TravelersPathType.DAMAGE_CAUTIOUS;
                        }
                    }
                }
            }
        }
        return pathType;
    }

    @Override
    public void markDirty(BlockPos pos) {
        // Evicts only this position. Neighbouring cells whose type was derived from it through the
        // below-cell or ring rules keep their cached values until done clears the map.
        this.pathTypesByPosCacheByMob.remove(pos.m_121878_());
    }

    @Override
    public TravelersNodeEvaluator copy() {
        // Only the flags are carried over. The copy starts with an empty type cache and no mob
        // until prepare is called on it.
        TravelersWalkNodeEvaluator nodeEvaluator = new TravelersWalkNodeEvaluator();
        this.applyDefaultProperties(nodeEvaluator);
        nodeEvaluator.canCrawl = this.canCrawl;
        nodeEvaluator.triesToAvoidLight = this.triesToAvoidLight;
        nodeEvaluator.canClimb = this.canClimb;
        nodeEvaluator.canClimbAnyBlock = this.canClimbAnyBlock;
        return nodeEvaluator;
    }

    @Override
    public void prepare(@NotNull PathNavigationRegion level, @NotNull SmartAnimalBase mob) {
        super.prepare(level, mob);
        // Light avoidance is refreshed from the mob on every run, so any earlier value is replaced
        // here.
        this.triesToAvoidLight = mob.avoidsLight();
        mob.m_284177_();
    }

    @Override
    public void done() {
        // Pairs with the m_284177_ call in prepare. The guard allows done to run when prepare
        // never set a mob.
        if (this.mob != null) {
            this.mob.m_284461_();
        }
        this.pathTypesByPosCacheByMob.clear();
        super.done();
    }

    @Override
    @NotNull
    public TravelersNode getStart() {
        // Takes the block holding the mob's current position. A mob that can float but is not
        // amphibious is moved up to the top of the fluid column it is in, so the search starts at
        // the surface.
        Vec3 p = mob.m_20182_();
        BlockPos start = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
        if (!this.isAmphibious() && this.isCanFloat()) {
            start = this.highestSubmergedNode(start);
        }
        return this.getStartNode(start);
    }

    /**
     * Returns start unchanged unless its cell holds fluid tagged f_13131_. Otherwise it steps up
     * until a cell lacks that fluid, then steps back one. For example, with fluid at y 60 to 62
     * and a start at 60, it probes 61, 62 and 63, then returns 62. If the column reaches maxY,
     * maxY is returned. The result is an immutable copy made with m_7949_.
     */
    private BlockPos highestSubmergedNode(BlockPos start) {
        Level level = mob.m_9236_();
        BlockPos.MutableBlockPos mp = start.m_122032_();

        if (!level.m_8055_(mp).m_60819_().m_205070_(FluidTags.f_13131_)) {
            return start;
        }

        int maxY = level.m_151558_() - 1;
        while (mp.m_123342_() < maxY) {
            mp.m_122173_(Direction.UP);
            if (!level.m_8055_(mp).m_60819_().m_205070_(FluidTags.f_13131_)) {
                mp.m_122173_(Direction.DOWN);
                break;
            }
        }
        return mp.m_7949_();
    }

    /**
     * Looks for a cell where isSpaceValidForStanding holds. It first tries the start column at
     * startY and one above. It then goes down to deepestY, checking the centre and then square
     * rings of radius 1 to radiusMax at each level. radiusMax is widthBlocks kept within 1 to 8,
     * and the depth is half the mob's height but at least 1. The first match found wins. If none
     * is found, start is returned.
     */
    private BlockPos findStandableStartDownOnly(BlockPos start) {
        int minY = mob.m_9236_().m_141937_();
        int startY = start.m_123342_();
        int widthBlocks = Mth.m_14167_(this.mob.m_20205_());
        int radiusMax = Math.min(8, Math.max(1, widthBlocks));
        int maxDepth = Math.max(1, Mth.m_14143_(this.mob.m_20206_() / 2.0f));
        int deepestY = Math.max(startY - maxDepth, minY);

        int upwardLimit = Math.min(startY + 1, mob.m_9236_().m_151558_() - 1);
        for (int y = startY; y <= upwardLimit; ++y) {
            this.tempPos.m_122178_(start.m_123341_(), y, start.m_123343_());
            if (this.isSpaceValidForStanding(this.tempPos.m_123341_(), this.tempPos.m_123342_(), this.tempPos.m_123343_())) {
                return this.tempPos.m_7949_();
            }
        }

        // Special handling for start in water: force search upward if submerged too deep
        BlockState stateAt = mob.m_9236_().m_8055_(start);
        // This raises start by one block at most. waterSurface stays at the original y + 1, so
        // after one step the gap is 0. For a mob 2 or more blocks tall, the gap of 1 never exceeds
        // half its height and start does not move. The ring scan below reads x and z from start
        // and y from startY, so a raised start only shows in the fallback return.
        if (stateAt.m_60819_().m_205070_(FluidTags.f_13131_) && !this.isAmphibious() && !this.isCanFloat()) {
            double mobHeight = mob.m_20206_();
            double maxSubmersion = mobHeight * 0.5;
            double waterSurface = start.m_123342_() + 1.0;
            double mobFeet = start.m_123342_();
            while (waterSurface - mobFeet > maxSubmersion) {
                start = start.m_7494_();
                mobFeet = start.m_123342_();
                if (start.m_123342_() > mob.m_9236_().m_151558_() - 2) break;
                BlockState newState = mob.m_9236_().m_8055_(start);
                if (!newState.m_60819_().m_205070_(FluidTags.f_13131_)) break;
            }
        }

        for (int y = startY; y >= deepestY; --y) {
            this.tempPos.m_122178_(start.m_123341_(), y, start.m_123343_());
            if (this.isSpaceValidForStanding(this.tempPos.m_123341_(), this.tempPos.m_123342_(), this.tempPos.m_123343_())) {
                return this.tempPos.m_7949_();
            }
            // Each ring of radius r covers 8r cells, each visited once. The two full rows at z0 -
            // r and z0 + r are checked first. The two side columns at x0 - r and x0 + r follow,
            // excluding their corners, which the rows already covered.
            for (int r = 1; r <= radiusMax; ++r) {
                int x0 = start.m_123341_();
                int z0 = start.m_123343_();
                for (int dx = -r; dx <= r; ++dx) {
                    this.tempPos.m_122178_(x0 + dx, y, z0 - r);
                    if (this.isSpaceValidForStanding(this.tempPos.m_123341_(), this.tempPos.m_123342_(), this.tempPos.m_123343_())) {
                        return this.tempPos.m_7949_();
                    }
                    this.tempPos.m_122178_(x0 + dx, y, z0 + r);
                    if (this.isSpaceValidForStanding(this.tempPos.m_123341_(), this.tempPos.m_123342_(), this.tempPos.m_123343_())) {
                        return this.tempPos.m_7949_();
                    }
                }
                for (int dz = -r + 1; dz <= r - 1; ++dz) {
                    this.tempPos.m_122178_(x0 - r, y, z0 + dz);
                    if (this.isSpaceValidForStanding(this.tempPos.m_123341_(), this.tempPos.m_123342_(), this.tempPos.m_123343_())) {
                        return this.tempPos.m_7949_();
                    }
                    this.tempPos.m_122178_(x0 + r, y, z0 + dz);
                    if (this.isSpaceValidForStanding(this.tempPos.m_123341_(), this.tempPos.m_123342_(), this.tempPos.m_123343_())) {
                        return this.tempPos.m_7949_();
                    }
                }
            }
        }
        return start;
    }

    /**
     * Unlike neighbour nodes, the start node's malus is assigned outright rather than raised to
     * the maximum. The start is kept even when its malus is negative.
     */
    protected TravelersNode getStartNode(BlockPos pos) {
        TravelersNode node = this.getNode(pos);
        node.type = this.getPathType(node.x, node.y, node.z);
        node.costMalus = this.mob.getPathfindingMalus(node.type);
        return node;
    }

    protected boolean canStartAt(BlockPos pos) {
        TravelersPathType pathtype = this.getPathType(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        // A start is only acceptable on a classified surface, not mid-air in an OPEN cell, and
        // where the mob's malus for that type is not negative.
        return pathtype != TravelersPathType.OPEN && this.mob.getPathfindingMalus(pathtype) >= 0.0f;
    }

    @Override
    @NotNull
    public TravelersTarget getTarget(double x, double y, double z) {
        return this.getTargetNodeAt(x, y, z);
    }

    @Override
    public int getNeighbors(TravelersNode @NotNull [] outputArray, TravelersNode fromNode) {
        int count = 0;
        TravelersPathType above = this.getPathType(fromNode.x, fromNode.y + 1, fromNode.z);
        TravelersPathType at = this.getPathType(fromNode.x, fromNode.y, fromNode.z);
        int verticalAllowance = 0;
        // Jumping onto higher blocks is allowed only when the cell above the mob has a usable
        // malus and the mob is not standing in honey. Otherwise the allowance stays 0, and
        // findAcceptedNode never calls tryJumpOn.
        if (this.mob.getPathfindingMalus(above) >= 0.0f && at != TravelersPathType.STICKY_HONEY) {
            verticalAllowance = Mth.m_14143_(Math.max(1.0F, this.mob.m_274421_() + 0.1F));
        }
        tempPos.m_122178_(fromNode.x, fromNode.y, fromNode.z);
        // The floor is measured once at the current node and shared by all four candidates, each
        // of whose heights is judged against it.
        double floorLevel = this.getFloorLevel(tempPos);

        // Only the four horizontal directions are tried, never diagonals, so outputArray must hold
        // at least four entries.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            TravelersNode node = this.findAcceptedNode(fromNode, fromNode.x + direction.m_122429_(), fromNode.y, fromNode.z + direction.m_122431_(), verticalAllowance, floorLevel, direction, at);
            if (this.isNeighborValid(node, fromNode)) {
                outputArray[count++] = node;
            }
        }
        return count;
    }

    protected boolean isNeighborValid(@Nullable TravelersNode neighbor, TravelersNode node) {
        // A node with a negative malus is offered only when the current node's malus is also
        // negative. This lets a search that began in a bad cell step out through other bad cells.
        // Closed nodes, such as those from getClosedNode, are always refused.
        return neighbor != null && !neighbor.closed && (neighbor.costMalus >= 0.0f || node.costMalus < 0.0f);
    }

    /**
     * Samples the line between the two nodes once per step of their largest axis distance. Each
     * offset is truncated towards zero. For example, from (0,0,0) to (-2,0,1) there are 2 steps
     * with dx = -1 and dz = 0.5. Step 1 checks (-1,0,0) and step 2 checks (-2,0,1). It returns
     * true at the first sample where canStandAt fails. Equal nodes return false.
     */
    private boolean cantMoveBetween(TravelersNode from, TravelersNode to) {
        int steps = Math.max(Math.abs(to.x - from.x), Math.max(Math.abs(to.y - from.y), Math.abs(to.z - from.z)));
        if (steps == 0) return false;

        float dx = (to.x - from.x) / (float) steps;
        float dy = (to.y - from.y) / (float) steps;
        float dz = (to.z - from.z) / (float) steps;

        for (int i = 1; i <= steps; ++i) {
            int checkX = from.x + (dx > 0 ? (int) Math.floor(dx * i) : (int) Math.ceil(dx * i));
            int checkY = from.y + (dy > 0 ? (int) Math.floor(dy * i) : (int) Math.ceil(dy * i));
            int checkZ = from.z + (dz > 0 ? (int) Math.floor(dz * i) : (int) Math.ceil(dz * i));
            if (!canStandAt(checkX, checkY, checkZ)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tests the box of entityWidth by entityHeight by entityDepth cells whose lowest corner is (x,
     * y, z), not one centred on it. With any dimension 0, nothing is tested and the answer is
     * true.
     */
    private boolean canStandAt(int x, int y, int z) {
        for (int dx = 0; dx < entityWidth; dx++) {
            for (int dy = 0; dy < entityHeight; dy++) {
                for (int dz = 0; dz < entityDepth; dz++) {
                    if (isBlockSolid(x + dx, y + dy, z + dz)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private boolean isBlockSolid(int x, int y, int z) {
        tempPos.m_122178_(x, y, z);
        return context.level().m_8055_(tempPos).m_60804_(context.level(), tempPos);
    }

    /**
     * The box is anchored at the node's corner and sized like the mob's current box, not centred
     * on the cell.
     */
    private boolean canReachWithoutCollision(TravelersNode node) {
        AABB aabb = this.mob.m_20191_();
        AABB targetBox = new AABB(
                node.x,
                node.y,
                node.z,
                node.x + aabb.m_82362_(),
                node.y + aabb.m_82376_(),
                node.z + aabb.m_82385_()
        );
        return !this.hasCollisions(targetBox);
    }

    protected double getFloorLevel(BlockPos pos) {
        BlockGetter blockgetter = this.context.level();
        // The raw y of pos is returned only when pos holds fluid tagged f_13131_ and the mob can
        // float, is amphibious, or m_20096_ holds. In every other case the static getFloorLevel is
        // used.
        return !this.isCanFloat() && !this.isAmphibious() && !this.mob.m_20096_() || !blockgetter.m_6425_(pos).m_205070_(FluidTags.f_13131_) ? getFloorLevel(blockgetter, pos) : pos.m_123342_();
    }

    protected boolean isAmphibious() {
        return false;
    }

    @Nullable
    protected TravelersNode findAcceptedNode(TravelersNode fromNode, int x, int y, int z, int verticalDeltaLimit, double nodeFloorLevel, Direction direction, TravelersPathType pathTypeAtCurrent) {
        TravelersNode node = null;
        this.tempPos.m_122178_(x, y, z);
        TravelersPathType pathtype = this.getPathType(x, y, z);
        // The floor is rounded down before the step check. For example, a floor of 64.5 becomes
        // 64, so a candidate at y 65 has diff 1. It is refused when the floor of the jump height
        // is 0.
        nodeFloorLevel = Math.floor(nodeFloorLevel);
        double diff = (double) y - nodeFloorLevel;
        if (diff > 0) {
            if (diff > Math.floor(getMobJumpHeight()))
                return null;
        } else if (diff < 0) {
            if (diff > Math.floor(getMobJumpHeight() * 7)) {
                return null;
            }
        }
        // A negative malus leaves node null here. The fallbacks below may still produce one.
        float malus = this.mob.getPathfindingMalus(pathtype);
        if (malus >= 0.0F) {
            node = this.getNodeAndUpdateCostToMax(x, y, z, pathtype, malus);
        }

        if (node != null) {
            int dy = node.y - y;
            if (Math.abs(dy) > Math.floor(this.getMob().m_274421_())) return null;
        }

        // For a candidate more than one block under the floor, this refuses the node when the cell
        // just above (x, y, z) is solid according to m_60804_.
        if (diff < -1 && node != null) {
            tempPos2.m_122178_(x, y, z);
            int steps = (int) -diff;
            for (int i = steps; i > diff; i--) {
                tempPos2.m_122178_(x, y + 1, z);
                BlockState state = this.context.getBlockState(tempPos2);
                if (state.m_60804_(context.level(), tempPos2)) {
                    return null;
                }
            }
        }

        // The gap runs from the current node's floor to the top of the candidate fluid cell. For
        // example, a mob 0.9 tall with floor 64 and a candidate at y 64 has a gap of 1, which
        // exceeds 0.45, so the node is refused.
        if (pathtype == TravelersPathType.WATER && !this.isAmphibious() && !this.isCanFloat()) {
            double mobFeetY = nodeFloorLevel;
            double waterSurfaceY = (double) y + 1.0;
            double mobHeight = this.mob.m_20206_();
            if (waterSurfaceY - mobFeetY > mobHeight * 0.5) {
                return null;
            }
        }

        if (pathtype != TravelersPathType.WALKABLE) {
            // && binds tighter than ||. The fallbacks run when the node is usable, or when the
            // type is one that must not be jumped onto (a fence the mob cannot clear, rail,
            // trapdoor, powder snow). Only an unusable node of any other type tries to jump onto
            // the block above, and only with a vertical allowance above zero.
            if (node != null && !(node.costMalus < 0.0F) || pathtype == TravelersPathType.FENCE && !this.isCanWalkOverFences() && !(getMobJumpHeight() > 1.2F) || pathtype == TravelersPathType.UNPASSABLE_RAIL || pathtype == TravelersPathType.TRAPDOOR || pathtype == TravelersPathType.POWDER_SNOW) {
                // For a mob that sinks, a fluid candidate is replaced by the deepest consecutive
                // fluid cell below it. An OPEN candidate drops to the first ground below, and a
                // fence or closed door left with no node becomes a closed node.
                if (!isAmphibious() && pathtype == TravelersPathType.WATER && (!this.isCanFloat() || this.mob.m_20096_())) {
                    node = this.tryFindFirstNonWaterBelow(x, y, z, node);
                } else if (pathtype == TravelersPathType.OPEN) {
                    node = this.tryFindFirstGroundNodeBelow(x, y, z);
                } else if (TravelersWalkNodeEvaluator.doesBlockHavePartialCollision(pathtype) && node == null) {
                    node = this.getClosedNode(x, y, z, pathtype);
                }
            } else if (verticalDeltaLimit > 0) {
                node = this.tryJumpOn(x, y, z, verticalDeltaLimit, nodeFloorLevel, direction, pathTypeAtCurrent, tempPos);
            }
        }

        // A walkable node whose combined light, capped at 15, leaves a darkness below 2 is retyped
        // as LIGHT. For example, sky 10 plus block 5 gives 15 and darkness 0. Only the type
        // changes here; its malus is left as it was.
        if (triesToAvoidLight && node != null) {
            if (pathtype == TravelersPathType.WALKABLE) {
                Level level = this.mob.m_9236_();
                BlockPos nodePos = node.asBlockPos();
                int skyLight = level.m_45517_(LightLayer.SKY, nodePos);
                int blockLight = level.m_45517_(LightLayer.BLOCK, nodePos);
                int totalLight = Math.min(15, skyLight + blockLight);
                int darkness = 15 - totalLight;
                if (darkness < 2.0f) {
                    node.type = TravelersPathType.LIGHT;
                }
            }
        }

        // Every surviving node, including ones moved up or down by the fallbacks, must still fit
        // the mob's body: first its column, then its full footprint.
        if (node != null && !this.makeSureYFits(node.x, node.y, node.z)) {
            return null;
        } else {
            return node != null && !this.canMobStandAt(node.x, node.y, node.z) ? null : node;
        }
    }

    /**
     * Checks the single column from y up through the number of blocks m_14165_ gives for the mob's
     * height. Open, walkable and fluid cells pass. Open or closed wooden doors pass only with
     * canOpenDoors or canPassDoors, and climbable cells pass only with canClimb. Anything else
     * fails.
     */
    private boolean makeSureYFits(int x, int y, int z) {
        double height = this.mob.m_20206_();
        int maxY = y + Mth.m_14165_(height) - 1;
        for (int yi = y; yi <= maxY; ++yi) {
            TravelersPathType type = getPathType(this.context, x, yi, z);
            if (type != TravelersPathType.WALKABLE && type != TravelersPathType.OPEN && type != TravelersPathType.WATER && type != TravelersPathType.WATER_BORDER) {
                if (canOpenDoors || canPassDoors) {
                    if (type == TravelersPathType.DOOR_OPEN || type == TravelersPathType.DOOR_WOOD_CLOSED) {
                        continue;
                    }
                    if (canClimb && this.isClimbableAt(x, yi, z)) {
                        continue;
                    }
                    return false;
                }
                if (canClimb && this.isClimbableAt(x, yi, z)) {
                    continue;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * When canClimbAnyBlock is set, the answer is m_83281_ of the cell's collision shape alone,
     * and canClimb is not consulted. Otherwise canClimb is required, and a ladder, vine or
     * f_50616_ block in the cell or in any of its four horizontal neighbours counts as climbable.
     */
    private boolean isClimbableAt(int x, int y, int z) {
        tempPos.m_122178_(x, y, z);
        BlockState s = this.context.level().m_8055_(tempPos);

        if (canClimbAnyBlock) {
            return s.m_60812_(this.context.level(), this.tempPos).m_83281_();
        }

        if (!this.canClimb) {
            return false;
        }

        if (s.m_60734_() instanceof LadderBlock || s.m_60734_() instanceof VineBlock) {
            return true;
        }

        if (s.m_60713_(Blocks.f_50616_)) {
            return true;
        }

        for (Direction dir : Direction.Plane.HORIZONTAL) {
            tempPos2.m_122178_(x, y, z).m_122173_(dir);
            BlockState sid = this.context.level().m_8055_(tempPos2);
            if (sid.m_60734_() instanceof LadderBlock || sid.m_60734_() instanceof VineBlock || sid.m_60713_(Blocks.f_50616_)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Climbing mobs use climbHeight for every step-up and jump limit in this class instead of
     * jumpHeight.
     */
    private double getMobJumpHeight() {
        if (canClimb) return mob.climbHeight();
        return mob.jumpHeight();
    }

    /**
     * The malus only rises. A position reached more than once keeps its highest malus, while its
     * type is overwritten by the latest call.
     */
    protected TravelersNode getNodeAndUpdateCostToMax(int x, int y, int z, TravelersPathType pathType, float malus) {
        TravelersNode node = this.getNode(x, y, z);
        node.type = pathType;
        node.costMalus = Math.max(node.costMalus, malus);
        return node;
    }

    /**
     * The node is not closed, but its malus of -1 makes isNeighborValid refuse it unless the
     * current node's malus is also negative.
     */
    private TravelersNode getBlockedNode(int x, int y, int z) {
        TravelersNode node = this.getNode(x, y, z);
        node.type = TravelersPathType.BLOCKED;
        node.costMalus = -1.0F;
        return node;
    }

    /**
     * The malus comes from the type's own getMalus, not the mob's, and the node is closed, so
     * isNeighborValid always refuses it.
     */
    private TravelersNode getClosedNode(int x, int y, int z, TravelersPathType pathType) {
        TravelersNode node = this.getNode(x, y, z);
        node.closed = true;
        node.type = pathType;
        node.costMalus = pathType.getMalus();
        return node;
    }

    @Nullable
    private TravelersNode tryJumpOn(int x, int y, int z, int verticalDeltaLimit, double nodeFloorLevel, Direction direction, TravelersPathType pathTypeAtCurrent, BlockPos.MutableBlockPos pos) {
        // Re-enters findAcceptedNode one block up with no fromNode. Each level raises diff by one,
        // so the recursion stops once diff exceeds the floor of the jump height. A node above that
        // is neither OPEN nor WALKABLE is returned without the clearance box below.
        TravelersNode node = this.findAcceptedNode(null, x, y + 1, z, verticalDeltaLimit, nodeFloorLevel, direction, pathTypeAtCurrent);
        if (node == null) {
            return null;
        } else if (node.type != TravelersPathType.OPEN && node.type != TravelersPathType.WALKABLE) {
            return node;
        } else {
            // The box stands over the centre of the cell the mob jumps from, one step back against
            // the direction. It runs from the floor at the target one block up to the floor at
            // jump height above the start, and at least to the mob's height above that target floor.
            double centerX = x - direction.m_122429_() + 0.5D;
            double centerZ = z - direction.m_122431_() + 0.5D;
            pos.m_122178_(x, y + 1, z);
            double yMin = this.getFloorLevel(pos);
            pos.m_122178_(Mth.m_14107_(centerX), y + (int) getMobJumpHeight(), Mth.m_14107_(centerZ));
            double yMax = this.getFloorLevel(pos);
            AABB aabb = new AABB(centerX - 0.5D, yMin, centerZ - 0.5D, centerX + 0.5D, Math.max(yMax, yMin + this.mob.m_20206_()), centerZ + 0.5D);
            return this.hasCollisions(aabb) ? null : node;
        }
    }

    /**
     * Checks the cells under the mob's footprint centred on the cell, from y up to and including
     * the layer at y plus height. Cells are grouped into rings by their horizontal distance from
     * (x, z), capped at the mob's half width rounded up. The centre column is checked from y. A
     * ring-1 cell is checked from y + 2, a ring-2 cell from y + 3, and so on, which lets a wide
     * body overhang low obstacles near its edges. The same pass rules as makeSureYFits apply.
     */
    protected boolean canMobStandAt(int x, int y, int z) {
        double width = this.mob.m_20205_();
        double height = this.mob.m_20206_();
        double centerX = (double) x + 0.5D;
        double centerZ = (double) z + 0.5D;
        int minX = Mth.m_14107_(centerX - width / 2.0D);
        int maxX = Mth.m_14107_(centerX + width / 2.0D);
        int maxY = Mth.m_14107_((double) y + height);
        int minZ = Mth.m_14107_(centerZ - width / 2.0D);
        int maxZ = Mth.m_14107_(centerZ + width / 2.0D);
        int maxRing = (int) Math.ceil(width / 2.0D);
        for (int xi = minX; xi <= maxX; ++xi) {
            for (int yi = y; yi <= maxY; ++yi) {
                for (int zi = minZ; zi <= maxZ; ++zi) {
                    int ring = Math.max(Math.abs(xi - x), Math.abs(zi - z));
                    ring = Mth.m_14045_(ring, 0, maxRing);
                    int allowedHeight = ring;
                    // outer rings are only checked above their allowed height
                    if (ring > 0 && yi <= y + allowedHeight) {
                        continue;
                    }
                    TravelersPathType type = getPathType(this.context, xi, yi, zi);
                    if (type != TravelersPathType.WALKABLE && type != TravelersPathType.OPEN && type != TravelersPathType.WATER && type != TravelersPathType.WATER_BORDER) {
                        if (canOpenDoors || canPassDoors) {
                            if (type == TravelersPathType.DOOR_OPEN || type == TravelersPathType.DOOR_WOOD_CLOSED) {
                                continue;
                            }
                            if (canClimb && this.isClimbableAt(xi, yi, zi)) {
                                continue;
                            }
                            return false;
                        }
                        if (canClimb && this.isClimbableAt(xi, yi, zi)) {
                            continue;
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Tests the cells the mob's box spans when centred on the cell, width and height rounded up.
     * When the footprint is at least 3x3, its outer ring is skipped for the lowest two layers.
     */
    protected boolean isSpaceValidForStanding(int x, int y, int z) {
        // Width and height are whole block counts here. For example, 1.4 wide becomes 2 and 0.9
        // tall becomes 1.
        double width = Math.ceil(this.mob.m_20205_());
        double height = Math.ceil(this.mob.m_20206_());
        double centerX = (double) x + 0.5D;
        double centerZ = (double) z + 0.5D;
        int minX = Mth.m_14107_(centerX - width / 2.0D);
        int maxX = Mth.m_14165_(centerX + width / 2.0D) - 1;
        int maxY = Mth.m_14165_((double) y + height) - 1;
        int minZ = Mth.m_14107_(centerZ - width / 2.0D);
        int maxZ = Mth.m_14165_(centerZ + width / 2.0D) - 1;
        int cellsX = maxX - minX + 1;
        int cellsZ = maxZ - minZ + 1;
        boolean hasOuterRing = cellsX >= 3 && cellsZ >= 3;
        for (int xi = minX; xi <= maxX; ++xi) {
            for (int yi = y; yi <= maxY; ++yi) {
                for (int zi = minZ; zi <= maxZ; ++zi) {
                    boolean isOuter = xi == minX || xi == maxX || zi == minZ || zi == maxZ;
                    // the outer ring is ignored for the lowest two layers
                    if (hasOuterRing && isOuter && yi <= y + 1) {
                        continue;
                    }
                    TravelersPathType type = getPathType(this.context, xi, yi, zi);
                    // Same pass rules as makeSureYFits and canMobStandAt: open, walkable and fluid
                    // cells, door types when the door flags allow them, and climbable cells when
                    // canClimb is set.
                    if (type != TravelersPathType.WALKABLE && type != TravelersPathType.OPEN && type != TravelersPathType.WATER && type != TravelersPathType.WATER_BORDER) {
                        if (canOpenDoors || canPassDoors) {
                            if (type == TravelersPathType.DOOR_OPEN || type == TravelersPathType.DOOR_WOOD_CLOSED) {
                                continue;
                            }
                            if (canClimb && this.isClimbableAt(xi, yi, zi)) {
                                continue;
                            }
                            return false;
                        }
                        if (canClimb && this.isClimbableAt(xi, yi, zi)) {
                            continue;
                        }
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Nullable
    private TravelersNode tryFindFirstNonWaterBelow(int x, int y, int z, @Nullable TravelersNode node) {
        --y;

        while (y > this.mob.m_9236_().m_141937_()) {
            TravelersPathType pathtype = getPathType(x, y, z);
            if (pathtype != TravelersPathType.WATER) {
                return node;
            }

            float malus = this.mob.getPathfindingMalus(pathtype);
            node = this.getNodeAndUpdateCostToMax(x, y, z, pathtype, malus);
            y--;
        }
        return node;
    }

    /**
     * Falls straight down to the first non-OPEN cell. It gives a usable node when that cell's
     * malus is not negative and a blocked node otherwise. Once the drop exceeds m_6056_, it
     * returns a blocked node at the current depth. For example, with a limit of 3 from y 70, it
     * stops at 66. Falling past the minimum y gives a blocked node at the original y.
     */
    private TravelersNode tryFindFirstGroundNodeBelow(int x, int y, int z) {
        int minY = this.mob.m_9236_().m_141937_();
        for (int belowY = y - 1; belowY >= minY; --belowY) {
            if (y - belowY > this.mob.m_6056_()) {
                return this.getBlockedNode(x, belowY, z);
            }
            TravelersPathType pathtype = this.getPathType(x, belowY, z);
            float malus = this.mob.getPathfindingMalus(pathtype);
            if (pathtype != TravelersPathType.OPEN) {
                if (malus >= 0.0F) {
                    return this.getNodeAndUpdateCostToMax(x, belowY, z, pathtype, malus);
                }

                return this.getBlockedNode(x, belowY, z);
            }
        }
        return this.getBlockedNode(x, y, z);
    }

    private boolean hasCollisions(AABB boundingBox) {
        return !this.context.level().m_45756_(this.mob, boundingBox);
    }

    protected TravelersPathType getPathType(int x, int y, int z) {
        // Memoises getPathTypeOfMob per position for the current run. The uncached
        // getPathType(context, ...) overload is what canMobStandAt, makeSureYFits and
        // isSpaceValidForStanding call.
        long key = BlockPos.m_121882_(x, y, z);
        TravelersPathType cached = this.pathTypesByPosCacheByMob.get(key);
        if (cached != null) {
            return cached;
        } else {
            TravelersPathType computed = this.getPathTypeOfMob(this.context, x, y, z, this.mob);
            this.pathTypesByPosCacheByMob.put(key, computed);
            return computed;
        }
    }

    @Override
    public TravelersPathType getPathTypeOfMob(TravelersPathfindingContext context, int x, int y, int z, SmartAnimalBase mob) {
        // FENCE and UNPASSABLE_RAIL win outright. Otherwise, any type with a negative malus is
        // returned at once, else the type whose malus is at least that of BLOCKED. The set built
        // by getPathTypeWithinMobBB holds one type, so the loop runs once.
        Set<TravelersPathType> set = this.getPathTypeWithinMobBB(context, x, y, z);
        if (set.contains(TravelersPathType.FENCE)) {
            return TravelersPathType.FENCE;
        } else if (set.contains(TravelersPathType.UNPASSABLE_RAIL)) {
            return TravelersPathType.UNPASSABLE_RAIL;
        } else {
            TravelersPathType best = TravelersPathType.BLOCKED;
            for (TravelersPathType t : set) {
                if (mob.getPathfindingMalus(t) < 0.0F) {
                    return t;
                }
                if (mob.getPathfindingMalus(t) >= mob.getPathfindingMalus(best)) {
                    best = t;
                }
            }
            return best;
        }
    }

    /**
     * Only the cell at (x, y, z) is classified. A closed wooden door becomes WALKABLE_DOOR when
     * the mob can both open and pass doors, and an open door becomes BLOCKED when it cannot pass
     * doors.
     */
    public Set<TravelersPathType> getPathTypeWithinMobBB(TravelersPathfindingContext context, int x, int y, int z) {
        EnumSet<TravelersPathType> enumset = EnumSet.noneOf(TravelersPathType.class);
        TravelersPathType type = this.getPathType(context, x, y, z);
        boolean passesDoors = this.isCanPassDoors();
        if (type == TravelersPathType.DOOR_WOOD_CLOSED && this.isCanOpenDoors() && passesDoors) {
            type = TravelersPathType.WALKABLE_DOOR;
        }
        if (type == TravelersPathType.DOOR_OPEN && !passesDoors) {
            type = TravelersPathType.BLOCKED;
        }
        enumset.add(type);
        return enumset;
    }

    @Override
    @NotNull
    public TravelersPathType getPathType(@NotNull TravelersPathfindingContext context, int x, int y, int z) {
        // Uncached and allocates a new mutable position on every call, so hot loops that use it
        // bypass pathTypesByPosCacheByMob.
        return getPathTypeStatic(context, new BlockPos.MutableBlockPos(x, y, z));
    }

    public void setCanCrawl(boolean canCrawl) {
        this.canCrawl = canCrawl;
    }

    public boolean isTriesToAvoidLight() {
        return triesToAvoidLight;
    }

    /**
     * canClimb lets climbable cells pass the body-fit checks and makes getMobJumpHeight use
     * climbHeight.
     */
    public void setCanClimb(boolean canClimb) {
        this.canClimb = canClimb;
    }

    /**
     * With this set, isClimbableAt ignores canClimb and block kinds. The climbable exceptions in
     * the fit checks still need canClimb.
     */
    public void setCanClimbAnyBlock(boolean canClimbAnyBlock) {
        this.canClimbAnyBlock = canClimbAnyBlock;
    }

    public boolean isCanClimb() {
        return this.canClimb;
    }

    public boolean isCanClimbAnyBlock() {
        return this.canClimbAnyBlock;
    }
}
