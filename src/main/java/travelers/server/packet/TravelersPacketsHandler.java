/*
 * Callback pair per packet type; the server variant also receives the sending player.
 */
package travelers.server.packet;

import net.minecraft.server.level.ServerPlayer;

public interface TravelersPacketsHandler <T> {

	void handleClient(T packet);

	void handleServer(T packet, ServerPlayer sender);
}
