/*
 * Creates the mod's single network channel and registers two packet types on it. Each handler
 * queues its work for the main thread and marks the packet handled at once. The queued work
 * dispatches to handleClient or handleServer according to the reception side, passing the sender
 * on the server side.
 */
package travelers;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import travelers.server.packet.TravelersPacketsHandler;
import travelers.server.packet.obj.TravelersPathFindingDebug;
import travelers.server.packet.obj.TravelersShakeCamera;

public class NeoPackets {
	private static final String PROTOCOL = "1";
    /**
     * Both the client and server checks accept only the exact string "1", so a peer reporting any
     * other protocol string is rejected.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("travelerslib", "main"), () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);
    private static int id = 0;

    /**
     * Returns the counter and then increments it, so the first call gives 0 and the next gives 1.
     */
    public static int next() {
        return id++;
    }

    public static void registerPackets() {
        // Discriminators 0 and 1 identify the packet type on the wire, so both sides must register
        // the same classes under the same ids.
        CHANNEL.registerMessage(0, TravelersPathFindingDebug.class, TravelersPathFindingDebug::encode, TravelersPathFindingDebug::new,
                (msg, ctxSup) -> {
                    NetworkEvent.Context ctx = ctxSup.get();
                    ctx.enqueueWork(() -> {
                        TravelersPacketsHandler<TravelersPathFindingDebug> handler = TravelersPathFindingDebug.handler;
                        if (ctx.getDirection().getReceptionSide().isClient()) {
                            handler.handleClient(msg);
                        } else {
                            handler.handleServer(msg, ctx.getSender());
                        }
                    });
                    // The packet is marked handled immediately, while the queued handler runs
                    // later on the main thread.
                    ctx.setPacketHandled(true);
        });
        CHANNEL.registerMessage(1, TravelersShakeCamera.class, TravelersShakeCamera::encode, TravelersShakeCamera::new,
                (msg, ctxSup) -> {
            NetworkEvent.Context ctx = ctxSup.get();
            ctx.enqueueWork(() -> {
                TravelersPacketsHandler<TravelersShakeCamera> handler = TravelersShakeCamera.handler;
                if (ctx.getDirection().getReceptionSide().isClient()) {
                    handler.handleClient(msg);
                } else {
                    handler.handleServer(msg, ctx.getSender());
                }
            });
            ctx.setPacketHandled(true);
        });
	}
}
