package travelers.server.animal.entity.pathingsystem.node.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;

import org.jetbrains.annotations.Nullable;

/**
 * A destination node. During a search it remembers the nearest node seen so far, so a path can
 * still be built toward it when it is never reached.
 */
public class TravelersTarget extends TravelersNode {
    private float bestDistance = Float.MAX_VALUE;
    @Nullable private TravelersNode bestNode;
    private boolean reached;
    @Nullable private BlockPos targetPos;

    public TravelersTarget(TravelersNode node) {
        this(node.x, node.y, node.z);
    }

    public TravelersTarget(int x, int y, int z) {
        super(x, y, z);
    }

    /**
     * Reads what writeToStream wrote; the search state (best node, reached) is not sent.
     */
    public static TravelersTarget createFromStream(FriendlyByteBuf pBuffer) {
        TravelersTarget target = new TravelersTarget(pBuffer.readInt(), pBuffer.readInt(), pBuffer.readInt());
        TravelersNode.readContents(pBuffer, target);
        return target;
    }

    /**
     * Keeps node when it is strictly nearer than the best so far; on a tie the earlier node stays.
     */
    public void updateBest(float distance, TravelersNode node) {
        if (distance < this.bestDistance) {
            this.bestDistance = distance;
            this.bestNode = node;
        }
    }

    @Nullable
    public TravelersNode getBestNode() {
        return this.bestNode;
    }

    public boolean isReached() {
        return this.reached;
    }

    public void setReached(boolean reached) {
        this.reached = reached;
    }

    /**
     * The requested destination; falls back to this node's own position when none was set.
     */
    public BlockPos getTargetPos() {
        return this.targetPos != null ? this.targetPos : this.asBlockPos();
    }

    public void setTargetPos(BlockPos targetPos) {
        this.targetPos = targetPos;
    }
}
