package travelers.server.animal.entity.pathingsystem.vanilla;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

/**
 * Empty PathNavigation to replace vanillas own, as the Travelers Animals generate their own paths with the
 * SmartAnimals pathing system.
 */
public class EmptyNavigation extends PathNavigation {

    public EmptyNavigation(Mob pMob, Level pLevel) {
        super(pMob, pLevel);
    }

    /**
     * The EmptyNodeEvaluator reports no neighbours, so the PathFinder built here has nothing to
     * expand.
     */
    protected PathFinder m_5532_(int maxVisitedNodes) {
        // No path finding will actually take place.
        return new PathFinder(new EmptyNodeEvaluator(), maxVisitedNodes);
    }

    protected Vec3 m_7475_() {
        return new Vec3(this.f_26494_.m_20185_(), this.f_26494_.m_20186_(), this.f_26494_.m_20189_());
    }

    /**
     * Always false, whatever the mob's state.
     */
    @Override
    protected boolean m_7632_() {
        return false;
    }
}
