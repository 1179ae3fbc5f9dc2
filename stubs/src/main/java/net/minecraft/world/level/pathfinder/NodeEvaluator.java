// Stand-in for Minecraft 1.20.1's NodeEvaluator, so the mod runs here.
package net.minecraft.world.level.pathfinder;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;

/**
 * Lacks the game's prepare and done hooks.
 */
public abstract class NodeEvaluator {
    protected Mob f_77313_;

    public abstract Node m_7171_();

    public abstract Target m_7568_(double x, double y, double z);

    public abstract int m_6065_(Node[] output, Node node);

    public abstract BlockPathTypes m_7209_(BlockGetter level, int x, int y, int z, Mob mob);

    public abstract BlockPathTypes m_8086_(BlockGetter level, int x, int y, int z);
}
