// Stand-in for Minecraft 1.20.1's Minecraft (the client), so the mod runs here. One instance; the
// host (here the example) sets the level, the player, the debug renderer and, through plain setFps,
// the frame rate.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.debug.DebugRenderer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public DebugRenderer f_91064_ = new DebugRenderer();
    public final Options f_91066_ = new Options();
    private int fps;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public int m_260875_() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }
}
