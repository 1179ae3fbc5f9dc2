/*
 * Static facade that forwards each packet send unchanged to the loaded platform service. The
 * self-referential bound ties every payload to its own packet type.
 */
package travelers.util.helper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.packet.obj.TravelersBasePacket;

public class TravelersPacketDistributor {

    public static <T extends TravelersBasePacket<T>> void sendToPlayersTrackingEntity(SmartAnimalBase mob, T payload) {
        // A SmartAnimalBase is passed where the service accepts any Entity.
        PlatformHelper.properties.sendToPlayersTrackingEntity(mob, payload);
    }

    public static <T extends TravelersBasePacket<T>> void  sendToServer(T payload) {
        PlatformHelper.properties.sendToServer(payload);
    }

    public static <T extends TravelersBasePacket<T>> void sendToPlayer(ServerPlayer player, T payload) {
        PlatformHelper.properties.sendToPlayer(player, payload);
    }

    public static <T extends TravelersBasePacket<T>> void sendToPlayersTrackingBlockEntity(BlockEntity blockEntity, T payload) {
        PlatformHelper.properties.sendToPlayersTrackingBlockEntity(blockEntity, payload);
    }
}
