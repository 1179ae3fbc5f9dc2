/*
 * Shared base for node evaluators, holding per-search state. prepare binds a new context and the
 * mob, empties the node map and sizes the footprint from the mob. getNode creates each node lazily
 * and then reuses it for the whole search, and done clears the map and nulls the context and mob.
 * Subclasses supply the start, target, neighbour and path-type logic. The capability flags survive
 * prepare and done.
 */
package travelers.server.animal.entity.pathingsystem.node;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathfindingContext;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

public abstract class TravelersNodeEvaluator {

    /**
     * One node per createHash value, so repeated lookups update the same object across a search.
     */
    protected final Int2ObjectMap<TravelersNode> nodes = new Int2ObjectOpenHashMap<>();
    protected TravelersPathfindingContext context;
    protected SmartAnimalBase mob;
    protected int entityWidth;
    protected int entityHeight;
    protected int entityDepth;
    /**
     * These four flags are set only through the setters or applyDefaultProperties; prepare and
     * done never touch them.
     */
    protected boolean canPassDoors;
    protected boolean canOpenDoors;
    protected boolean canFloat;
    protected boolean canWalkOverFences;

    public static boolean isBurningBlock(BlockState state) {
        // Any one of the five checks is enough to return true.
        return state.m_204336_(BlockTags.f_13076_) ||
                state.m_60713_(Blocks.f_49991_) ||
                state.m_60713_(Blocks.f_50450_) ||
                CampfireBlock.m_51319_(state) ||
                state.m_60713_(Blocks.f_152477_);
    }

    public abstract TravelersNodeEvaluator copy();

    protected void applyDefaultProperties(TravelersNodeEvaluator nodeEval) {
        // Only the mob and the four flags are copied. Sizes, context and nodes are rebuilt when
        // the copy's prepare runs.
        nodeEval.mob = this.mob;
        nodeEval.canPassDoors = this.canPassDoors;
        nodeEval.canOpenDoors = this.canOpenDoors;
        nodeEval.canFloat = this.canFloat;
        nodeEval.canWalkOverFences = this.canWalkOverFences;
    }

    public void prepare(PathNavigationRegion level, SmartAnimalBase mob) {
        // Each prepare builds a new context rather than reusing the previous one.
        this.context = new TravelersPathfindingContext(level, mob);
        this.mob = mob;
        this.nodes.clear();
        float width = mob.m_20205_();
        // Width and depth come from the same value, so the footprint is treated as square.
        this.entityWidth = this.entityDepth = Mth.m_14167_(width);
        this.entityHeight = Mth.m_14167_(mob.m_20206_());
    }

    public void done() {
        this.nodes.clear();
        // Until the next prepare, getContext and getMob return null.
        this.context = null;
        this.mob = null;
    }

    protected TravelersNode getNode(BlockPos pos) {
        return getNode(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    protected TravelersNode getNode(int x, int y, int z) {
        // The first request creates the node, and later ones return that same instance. Fields
        // that callers set on it therefore persist for the rest of the search.
        return nodes.computeIfAbsent(TravelersNode.createHash(x, y, z), id -> new TravelersNode(x, y, z));
    }

    protected TravelersTarget getTargetNodeAt(double x, double y, double z) {
        // The target node goes into the same map, so a neighbour lookup at that cell returns the
        // same instance.
        return new TravelersTarget(getNode(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)));
    }

    public TravelersPathType getPathType(Mob mob, BlockPos pos) {
        // A new context is built from mob.m_9236_() instead of this.context, so this method works
        // outside a prepare/done cycle.
        return this.getPathType(new TravelersPathfindingContext(mob.m_9236_(), mob), pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    public abstract TravelersNode getStart();

    public abstract TravelersTarget getTarget(double x, double y, double z);

    /**
     * Implementations write accepted nodes into reused from index zero and return how many they
     * wrote.
     */
    public abstract int getNeighbors(TravelersNode[] reused, TravelersNode node);

    public abstract TravelersPathType getPathTypeOfMob(TravelersPathfindingContext context, int x, int y, int z, SmartAnimalBase mob);

    public abstract TravelersPathType getPathType(TravelersPathfindingContext context, int x, int y, int z);

    /**
     * Does nothing here; subclasses may override it.
     */
    public void markDirty(BlockPos pos) {}

    public Int2ObjectMap<TravelersNode> getNodes() {
        return this.nodes;
    }

    public TravelersPathfindingContext getContext() {
        return this.context;
    }

    public SmartAnimalBase getMob() {
        return this.mob;
    }

    public int getEntityWidth() {
        return this.entityWidth;
    }

    public int getEntityHeight() {
        return this.entityHeight;
    }

    public int getEntityDepth() {
        return this.entityDepth;
    }

    public boolean isCanPassDoors() {
        return this.canPassDoors;
    }

    public boolean isCanOpenDoors() {
        return this.canOpenDoors;
    }

    public boolean isCanFloat() {
        return this.canFloat;
    }

    public boolean isCanWalkOverFences() {
        return this.canWalkOverFences;
    }

    public void setContext(TravelersPathfindingContext context) {
        this.context = context;
    }

    public void setMob(SmartAnimalBase mob) {
        this.mob = mob;
    }

    public void setEntityWidth(int entityWidth) {
        this.entityWidth = entityWidth;
    }

    public void setEntityHeight(int entityHeight) {
        this.entityHeight = entityHeight;
    }

    public void setEntityDepth(int entityDepth) {
        this.entityDepth = entityDepth;
    }

    public void setCanPassDoors(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }

    public void setCanOpenDoors(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }

    public void setCanFloat(boolean canFloat) {
        this.canFloat = canFloat;
    }

    public void setCanWalkOverFences(boolean canWalkOverFences) {
        this.canWalkOverFences = canWalkOverFences;
    }

}
