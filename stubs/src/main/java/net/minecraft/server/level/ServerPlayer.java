// Stand-in for Minecraft 1.20.1's ServerPlayer, so the mod runs here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    // The built-in player type.
    private static final EntityType<ServerPlayer> TYPE = EntityType.Builder.<ServerPlayer>m_20704_(
            (type, level) -> new ServerPlayer((ServerLevel) level), MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    private final List<Component> receivedMessages = new ArrayList<>();

    public ServerPlayer(ServerLevel level) {
        super(TYPE, level);
    }

    /**
     * Only stores the message for getReceivedMessages, while a real server player sends it to its
     * client connection.
     */
    public void m_213846_(Component message) {
        receivedMessages.add(message);
    }

    public List<Component> getReceivedMessages() {
        return receivedMessages;
    }
}
