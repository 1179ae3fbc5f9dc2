/*
 * Carries an entity id, a path and a maximum node distance between sides. encode writes an int,
 * the path's own stream form and a float. The buffer constructor reads them back in that same
 * order, so the two must change together. On the client the shared handler passes the packet to
 * TravelersPathFindingDebugClient.sync; on the server it does nothing.
 */
package travelers.server.packet.obj;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import travelers.TravelersMain;
import travelers.client.packet.TravelersPathFindingDebugClient;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.packet.TravelersPacketsHandler;

public final class TravelersPathFindingDebug extends TravelersBasePacket<TravelersPathFindingDebug> {

    /**
     * Created once, when the class loads, and shared by every instance of this packet.
     */
    public static final TravelersPacketsHandler<TravelersPathFindingDebug> handler = handler();

    private final int entityId;
    private final TravelersPath path;
    private final float maxNodeDistance;

    /**
     * Identifier for this packet type, built by TravelersMain.createId from "pathfinding_debug".
     */
    public static final ResourceLocation ID = TravelersMain.createId("pathfinding_debug");

    public TravelersPathFindingDebug(int entityId, TravelersPath path, float maxNodeDistance) {
        this.entityId = entityId;
        this.path = path;
        this.maxNodeDistance = maxNodeDistance;
    }

    /**
     * Reads must follow the order used by encode: int, path, float. Any shift misreads every later
     * field.
     */
    public TravelersPathFindingDebug(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.path = TravelersPath.createFromStream(buf);
        this.maxNodeDistance = buf.readFloat();
    }

    /**
     * Zero id and null path. decode still works on this instance because it reads only from the
     * buffer, but encode dereferences path.
     */
    public TravelersPathFindingDebug() {
        this.entityId = 0;
        this.path = null;
        this.maxNodeDistance = 0;
    }


    public int entityId() {
        return entityId;
    }

    public TravelersPath path() {
        return path;
    }

    public float maxNodeDistance() {
        return maxNodeDistance;
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        this.path.writeToStream(buf);
        buf.writeFloat(this.maxNodeDistance);
    }

    @Override
    public TravelersPathFindingDebug decode(FriendlyByteBuf buffer) {
        return new TravelersPathFindingDebug(buffer);
    }

    @Override
    public ResourceLocation id() {
        return ID;
    }

    private static TravelersPacketsHandler<TravelersPathFindingDebug> handler() {
        return new TravelersPacketsHandler<TravelersPathFindingDebug>() {

            @Override
            public void handleClient(TravelersPathFindingDebug packet) {
                TravelersPathFindingDebugClient.sync(packet);
            }

            // Empty, so any copy of this packet arriving on the server is dropped.
            @Override
            public void handleServer(TravelersPathFindingDebug packet, ServerPlayer sender) {
            }
        };
    }
}
