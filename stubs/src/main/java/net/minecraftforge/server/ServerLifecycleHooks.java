// Stand-in for Forge 47's ServerLifecycleHooks, so the mod runs here.
// Settable: setCurrentServer(server) (plain); null until set.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
