// Stand-in for Minecraft 1.20.1's PathNavigation, so the mod runs here.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    // Nodes a search may visit: 16 per block of the default follow range (16).
    private static final int MAX_VISITED_NODES = 16 * 16;
    protected final Mob f_26494_;
    private final PathFinder pathFinder;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.pathFinder = m_5532_(MAX_VISITED_NODES);
    }

    protected abstract PathFinder m_5532_(int maxVisitedNodes);

    protected abstract Vec3 m_7475_();

    protected abstract boolean m_7632_();
}
