/*
 * A grid cell in a path search, carrying A* costs (g, h, f), the node it was reached from, the
 * closed and heap-slot markers, and the cost malus and path type. Coordinates and hash are fixed
 * at construction, and asBlockPos and asVec3 cache derived objects until reset. writeToStream and
 * createFromStream carry a subset of the fields across a network buffer. The distance helpers
 * measure to another node or to a block position.
 */
package travelers.server.animal.entity.pathingsystem.node.obj;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class TravelersNode {
    /**
     * Public, but hash and the cached position objects are derived once, so changing these
     * afterwards leaves them stale; cloneAndMove builds a node at new coordinates instead.
     */
    public int x, y, z;
    public int hash;
    /**
     * Slot in TravelersBinaryHeap, or -1 when not queued; only that heap and reset change it.
     */
    int heapIdx = -1;
    public float g;
    public float h;
    public float f;
    public float walkedDistance;
    public float costMalus;
    public boolean closed;
    public TravelersPathType type = TravelersPathType.BLOCKED;
    @Nullable public TravelersNode cameFrom;
    private BlockPos cachedPos;
    private Vec3 cachedVec;

    public TravelersNode(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.hash = createHash(x, y, z);
    }

    public TravelersNode() { this.x = 0; this.y = 0; this.z = 0; this.hash = 0; }

    public static int createHash(int x, int y, int z) {
        // y keeps 8 bits, x 15 bits from bit 8, and z only its low 8 bits at bit 24 after the int
        // shift; the two sign flags land on bits x and z also use. Distinct cells can therefore
        // share a hash, e.g. y 0 and y 256, which is why equals also compares coordinates.
        return y & 255 | (x & 32767) << 8 | (z & 32767) << 24 | (x < 0 ? Integer.MIN_VALUE : 0) | (z < 0 ? 32768 : 0);
    }

    public static TravelersNode createFromStream(FriendlyByteBuf pBuffer) {
        // Reads x, y, z in the order writeToStream writes them; g, h and cameFrom are not carried
        // and stay at their defaults.
        TravelersNode n = new TravelersNode(pBuffer.readInt(), pBuffer.readInt(), pBuffer.readInt());
        TravelersNode.readContents(pBuffer, n);
        return n;
    }

    protected static void readContents(FriendlyByteBuf pBuffer, TravelersNode pNode) {
        pNode.walkedDistance = pBuffer.readFloat();
        pNode.costMalus = pBuffer.readFloat();
        pNode.closed = pBuffer.readBoolean();
        pNode.type = pBuffer.m_130066_(TravelersPathType.class);
        pNode.f = pBuffer.readFloat();
    }

    /**
     * Copies the search state and shares the same cameFrom reference; the copy starts outside any
     * heap and with empty caches.
     */
    public TravelersNode cloneAndMove(int pX, int pY, int pZ) {
        TravelersNode n = new TravelersNode(pX, pY, pZ);
        n.g = this.g;
        n.h = this.h;
        n.f = this.f;
        n.cameFrom = this.cameFrom;
        n.closed = this.closed;
        n.walkedDistance = this.walkedDistance;
        n.costMalus = this.costMalus;
        n.type = this.type;
        return n;
    }

    public float distanceTo(TravelersNode pNode) {
        float dx = (float)(pNode.x - this.x);
        float dy = (float)(pNode.y - this.y);
        float dz = (float)(pNode.z - this.z);
        // Applies Mth.m_14116_ to the same squared sum that distanceToSqr returns.
        return Mth.m_14116_(dx * dx + dy * dy + dz * dz);
    }

    public float distanceToXZ(TravelersNode pNode) {
        float dx = (float)(pNode.x - this.x);
        float dz = (float)(pNode.z - this.z);
        return Mth.m_14116_(dx * dx + dz * dz);
    }

    public float distanceTo(BlockPos pPos) {
        float dx = (float)(pPos.m_123341_() - this.x);
        float dy = (float)(pPos.m_123342_() - this.y);
        float dz = (float)(pPos.m_123343_() - this.z);
        return Mth.m_14116_(dx * dx + dy * dy + dz * dz);
    }

    public float distanceToSqr(TravelersNode pNode) {
        float dx = (float)(pNode.x - this.x);
        float dy = (float)(pNode.y - this.y);
        float dz = (float)(pNode.z - this.z);
        return dx * dx + dy * dy + dz * dz;
    }

    public float distanceToSqr(BlockPos pPos) {
        float dx = (float)(pPos.m_123341_() - this.x);
        float dy = (float)(pPos.m_123342_() - this.y);
        float dz = (float)(pPos.m_123343_() - this.z);
        return dx * dx + dy * dy + dz * dz;
    }

    public float distanceManhattan(TravelersNode pNode) {
        // Example: from (0,0,0) to (1,-2,3) gives 6.
        return (float)(Math.abs(pNode.x - this.x) + Math.abs(pNode.y - this.y) + Math.abs(pNode.z - this.z));
    }

    public float distanceManhattan(BlockPos pPos) {
        return (float)(Math.abs(pPos.m_123341_() - this.x) + Math.abs(pPos.m_123342_() - this.y) + Math.abs(pPos.m_123343_() - this.z));
    }

    public BlockPos asBlockPos() {
        if (this.cachedPos == null) this.cachedPos = new BlockPos(this.x, this.y, this.z);
        return this.cachedPos;
    }

    public Vec3 asVec3() {
        // Uses the integer coordinates unchanged, with no half-block offset.
        if (this.cachedVec == null) this.cachedVec = new Vec3(this.x, this.y, this.z);
        return this.cachedVec;
    }

    public boolean inOpenSet() {
        return this.heapIdx >= 0;
    }

    @Override
    public boolean equals(Object pObject) {
        if (this == pObject) return true;
        else if (!(pObject instanceof final TravelersNode other)) return false;
        else return this.x == other.x && this.y == other.y && this.z == other.z && this.hash == other.hash;
    }

    /**
     * Restores the state of a new node except for coordinates and hash, so the node can be reused
     * for another search.
     */
    public void reset() {
        this.heapIdx = -1;
        this.f = this.h = this.g = 0.0F;
        this.walkedDistance = 0.0F;
        this.costMalus = 0.0F;
        this.closed = false;
        this.type = TravelersPathType.BLOCKED;
        this.cameFrom = null;
        this.cachedPos = null;
        this.cachedVec = null;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public String toString() {
        return "JSNode{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}";
    }

    public void writeToStream(FriendlyByteBuf pBuffer) {
        // Field order here must mirror createFromStream followed by readContents.
        pBuffer.writeInt(this.x);
        pBuffer.writeInt(this.y);
        pBuffer.writeInt(this.z);
        pBuffer.writeFloat(this.walkedDistance);
        pBuffer.writeFloat(this.costMalus);
        pBuffer.writeBoolean(this.closed);
        pBuffer.m_130068_(this.type);
        pBuffer.writeFloat(this.f);
    }
}
