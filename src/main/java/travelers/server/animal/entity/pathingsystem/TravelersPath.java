/*
 * Holds a route as an ordered list of nodes plus a cursor, nextNodeIndex, which followers move
 * with advance() and read through the getNext* methods. The target, the reached flag and the
 * Manhattan distance from the last node to the target are fixed at construction. writeToStream and
 * createFromStream carry the path over a FriendlyByteBuf in one matching order: reached flag,
 * cursor, target, node list, then the DebugData targets, open set and closed set. The node list is
 * shared with callers, so changes through getNodes or replaceNode change the path itself.
 */
package travelers.server.animal.entity.pathingsystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.VisibleForDebug;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import travelers.TravelersConstants;
import travelers.TravelersMain;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersTarget;

/**
 * A calculated path consisting of {@link TravelersNode}'s.
 */
public class TravelersPath {

    /**
     * Held by reference, not copied; index 0 is the start node and the last entry is the end node,
     * as reconstructPath builds them.
     */
    private final List<TravelersNode> nodes;
    private final BlockPos target;
    private final float distToTarget;
    private final boolean reached;
    @Nullable
    private TravelersPath.DebugData debugData;
    /**
     * Cursor into nodes; advance keeps it between 0 and nodes.size(), but setNextNodeIndex and
     * createFromStream set it without checks.
     */
    private int nextNodeIndex;

    public TravelersPath(List<TravelersNode> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        // An empty list gives Float.MAX_VALUE, so an empty path ranks last when the finder
        // compares distances; replaceNode does not recompute this value.
        this.distToTarget = nodes.isEmpty() ? Float.MAX_VALUE : this.nodes.get(nodes.size() - 1).distanceManhattan(this.target);
        this.reached = reached;
        // Seeds debug data with empty open and closed sets and a single target built from target,
        // so a new path has a non-empty target set and writeToStream will emit it.
        this.setDebug(new TravelersNode[0], new TravelersNode[0], Set.of(new TravelersTarget(target.m_123341_(), target.m_123342_(), target.m_123343_())));
        this.nextNodeIndex = 0;
    }
    
    /**
     * Reads fields in the order writeToStream writes them; the constructor's default debug data
     * and zero cursor are then replaced by the streamed values.
     */
    public static TravelersPath createFromStream(FriendlyByteBuf buf) {
        boolean canReach = buf.readBoolean();
        int nextPathIndex = buf.readInt();
        BlockPos target = buf.m_130135_();
        List<TravelersNode> list = buf.m_236845_(TravelersNode::createFromStream);
        TravelersPath.DebugData debugData = TravelersPath.DebugData.read(buf);
        TravelersPath path = new TravelersPath(list, target, canReach);
        path.debugData = debugData;
        path.nextNodeIndex = nextPathIndex;
        return path;
    }
    
    /**
     * Length-prefixed encoding, an int count followed by each node; readNodeArray reads it back in
     * the same order.
     */
    public static void writeNodeArray(FriendlyByteBuf buf, TravelersNode[] array) {
        buf.writeInt(array.length);
        for(TravelersNode node : array)
            node.writeToStream(buf);
    }
    
    public static TravelersNode[] readNodeArray(FriendlyByteBuf buf) {
        int entryCount = buf.readInt();
        // A negative count read from the buffer makes this allocation throw
        // NegativeArraySizeException.
        TravelersNode[] array = new TravelersNode[entryCount];
        for(int i = 0; i < entryCount; i++)
            array[i] = TravelersNode.createFromStream(buf);
        return array;
    }

    /**
     * Stops at nodes.size(), so once isDone is true further calls leave the cursor unchanged.
     */
    public void advance() {
        if (this.nextNodeIndex < this.nodes.size())
            this.nextNodeIndex++;
    }

    public boolean notStarted() {
        return this.nextNodeIndex <= 0;
    }

    public boolean isDone() {
        // An empty path is done from the start, since 0 >= 0.
        return this.nextNodeIndex >= this.nodes.size();
    }

    @Nullable
    public TravelersNode getEndNode() {
        return this.nodes.isEmpty() ? null : this.nodes.get(this.nodes.size() - 1);
    }

    public TravelersNode getNode(int index) {
        return this.nodes.get(index);
    }

    public void replaceNode(int index, TravelersNode node) {
        this.nodes.set(index, node);
    }

    public int getNodeCount() {
        return this.nodes.size();
    }

    /**
     * Returns Vec3.m_82539_ of the node's BlockPos and does not consult the entity. An
     * out-of-range index returns Vec3.f_82478_ instead of throwing, and the warning is logged only
     * when debugging.
     */
    public Vec3 getEntityPosAtNode(Entity entityIn, int index) {
        if (index < 0 || index >= this.nodes.size()) {
            if (TravelersMain.isDebugging())
                TravelersConstants.LOGGER.warn("getEntityPosAtNode - Index out of bounds! Size:{} Index:{}", this.nodes.size() - 1, index);
            return Vec3.f_82478_;
        }
        TravelersNode node = this.nodes.get(index);
        return Vec3.m_82539_(node.asBlockPos());
    }
    
    public BlockPos getNodePos(int index) {
        if (index < 0 || index >= this.nodes.size()) {
            if (TravelersMain.isDebugging())
                TravelersConstants.LOGGER.warn("getNodePos - Index out of bounds! Size:{} Index:{}", this.nodes.size() - 1, index);
            return BlockPos.f_121853_;
        }
        return this.nodes.get(index).asBlockPos();
    }

    /**
     * Once done, falls back to the end node instead of indexing past the list; an empty path gives
     * Vec3.f_82478_.
     */
    public Vec3 getNextEntityPos(Entity entityIn) {
        if(this.isDone())
            return nodes.isEmpty() ? Vec3.f_82478_ : Vec3.m_82539_(this.nodes.get(this.nodes.size() - 1).asBlockPos());
        return this.getEntityPosAtNode(entityIn, this.nextNodeIndex);
    }

    public BlockPos getNextNodePos() {
        if(this.isDone())
            return nodes.isEmpty() ? BlockPos.f_121853_ : this.nodes.get(this.nodes.size() - 1).asBlockPos();
        return this.nodes.get(this.nextNodeIndex).asBlockPos();
    }

    /**
     * Returns the end node once done, and null for an empty path.
     */
    public TravelersNode getNextNode() {
        if(this.isDone())
            return nodes.isEmpty() ? null : this.nodes.get(this.nodes.size() - 1);
        return this.nodes.get(this.nextNodeIndex);
    }

    @Nullable
    public TravelersNode getPreviousNode() {
        return this.nextNodeIndex > 0 ? this.nodes.get(this.nextNodeIndex - 1) : null;
    }

    /**
     * Compares only node coordinates, position by position; target, cursor and reached flag are
     * ignored, so two paths over the same blocks match even if their targets differ.
     */
    public boolean sameAs(@Nullable TravelersPath path) {
        if (path != null && path.nodes.size() == this.nodes.size()) {
            int size = this.nodes.size();
            for(int i = 0; i < size; ++i) {
                TravelersNode node = this.nodes.get(i);
                TravelersNode other = path.nodes.get(i);
                if (node.x != other.x || node.y != other.y || node.z != other.z)
                    return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean canReach() {
        return this.reached;
    }

    @VisibleForDebug
    void setDebug(TravelersNode[] openSetIn, TravelersNode[] closedSetIn, Set<TravelersTarget> targetIn) {
        this.debugData = new TravelersPath.DebugData(openSetIn, closedSetIn, targetIn);
    }

    @Nullable
    public TravelersPath.DebugData debugData() {
        return this.debugData;
    }

    public void writeToStream(FriendlyByteBuf buffer) {
        // Nothing is written when debugData is null or has no targets; otherwise the write order
        // here must match createFromStream and DebugData.read.
        if (this.debugData != null && !this.debugData.targetNodes.isEmpty()) {
            buffer.writeBoolean(this.reached);
            buffer.writeInt(this.nextNodeIndex);
            buffer.m_130064_(this.target);
            buffer.m_236828_(this.nodes, (buf, node) -> node.writeToStream(buf));
            this.debugData.write(buffer);
        }
    }

    @Override
    public String toString() {
        return "TravelersPath[length=" + this.nodes.size() + ", index=" + this.nextNodeIndex + "]";
    }
    
    /**
     * The node list is copied, so replaceNode on the copy leaves this path alone, but the node
     * objects and the DebugData record are shared.
     */
    public TravelersPath copy() {
        List<TravelersNode> list = new ArrayList<TravelersNode>(this.nodes);
        TravelersPath path = new TravelersPath(list, this.target, this.reached);
        path.debugData = this.debugData;
        path.nextNodeIndex = this.nextNodeIndex;
        return path;
    }
    

    /**
     * Search snapshot sent along with the path; the arrays and set are held by reference.
     */
    public static record DebugData(TravelersNode[] openSet, TravelersNode[] closedSet, Set<TravelersTarget> targetNodes) {
        
        public static TravelersPath.DebugData read(FriendlyByteBuf buffer) {
            // Targets come first, then the open set, then the closed set, matching write.
            HashSet<TravelersTarget> targetNodes = buffer.m_236838_(HashSet::new, TravelersTarget::createFromStream);
            TravelersNode[] openSet = TravelersPath.readNodeArray(buffer);
            TravelersNode[] closedSet = TravelersPath.readNodeArray(buffer);
            return new TravelersPath.DebugData(openSet, closedSet, targetNodes);
        }

        public void write(FriendlyByteBuf buffer) {
            buffer.m_236828_(this.targetNodes, (buf, node) -> node.writeToStream(buf));
            TravelersPath.writeNodeArray(buffer, this.openSet);
            TravelersPath.writeNodeArray(buffer, this.closedSet);
        }
    }
    
    public List<TravelersNode> getNodes() {
        return nodes;
    }

    public BlockPos getTarget() {
        return target;
    }

    public float getDistToTarget() {
        return distToTarget;
    }

    public boolean isReached() {
        return reached;
    }

    @Nullable
    public TravelersPath.DebugData getDebugData() {
        return debugData;
    }

    public int getNextNodeIndex() {
        return nextNodeIndex;
    }

    public void setDebugData(@Nullable TravelersPath.DebugData debugData) {
        this.debugData = debugData;
    }

    public void setNextNodeIndex(int nextNodeIndex) {
        this.nextNodeIndex = nextNodeIndex;
    }    
}
