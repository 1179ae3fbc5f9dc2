// Stand-in for Minecraft 1.20.1's JumpControl, so the mod runs here.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl implements Control {
    private final Mob mob;
    private boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    public void m_24901_() {
        this.jump = true;
    }

    /** Hands the requested jump to the mob for this tick. */
    public void tick() {
        mob.setJumping(jump);
        this.jump = false;
    }
}
