// Stand-in for Minecraft 1.20.1's MoveControl, so the mod runs here.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class MoveControl implements Control {
    protected final Mob mob;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** With no wanted position set, the mob is told not to walk forward. */
    public void m_8126_() {
        mob.m_21564_(0.0F);
    }
}
