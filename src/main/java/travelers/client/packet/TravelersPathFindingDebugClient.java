/*
 * Forwards a received pathfinding debug payload (entity id, path, max node distance) to the
 * client's pathfinding debug renderer.
 */
package travelers.client.packet;

import net.minecraft.client.Minecraft;

import travelers.server.packet.obj.TravelersPathFindingDebug;
import travelers.util.TravelersDebugAdditions;

public class TravelersPathFindingDebugClient {

    public static void sync(TravelersPathFindingDebug debug) {
        // If that object does not implement TravelersDebugAdditions, the payload is ignored.
        if(Minecraft.m_91087_().f_91064_ instanceof TravelersDebugAdditions additions) {
            additions.travelers$getPathfindingRenderer().addPath(debug.entityId(), debug.path(), debug.maxNodeDistance());
        }
    }
}
