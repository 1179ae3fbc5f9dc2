// Stand-in for Minecraft 1.20.1's Target, so the mod runs here.
package net.minecraft.world.level.pathfinder;

public class Target extends Node {
    public Target(int x, int y, int z) {
        super(x, y, z);
    }
}
