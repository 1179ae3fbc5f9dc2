// Stand-in for Minecraft 1.20.1's LocalPlayer, so the mod runs here: the client's player in a
// ClientLevel (plain ctor LocalPlayer(ClientLevel)), with the player's 0.6 x 1.8 size.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private static final EntityType<LocalPlayer> TYPE = EntityType.Builder.<LocalPlayer>m_20704_(
            (type, level) -> new LocalPlayer((ClientLevel) level), MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");

    public LocalPlayer(ClientLevel level) {
        super(TYPE, level);
    }
}
