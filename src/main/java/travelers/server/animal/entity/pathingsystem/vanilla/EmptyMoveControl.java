package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.MoveControl;

/**
 * Empty MoveControl, it does not move the mob on its own.
 */
public class EmptyMoveControl extends MoveControl {

    public EmptyMoveControl(Mob mob) {
        super(mob);
    }

    /**
     * Left empty so this control never moves the mob by itself; all movement has to come from
     * elsewhere.
     */
    @Override
    public void m_8126_() {
        // Does nothing
    }
}
