// Stand-in for Minecraft 1.20.1's CommandSourceStack, so the mod runs here.
package net.minecraft.commands;

import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    // player may be null for a source that is not a player.
    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    // hasPermission
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    // getPlayer
    public ServerPlayer m_230896_() {
        return player;
    }
}
