/*
 * Decides whether a follower should advance to the path's next node. It returns false for a null
 * path or a used-up index, and otherwise asks TravelersUtil.closerThan about the node and mob
 * positions.
 */
package travelers.server.animal.entity.pathingsystem.navigation.obj;

import net.minecraft.world.phys.Vec3;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.util.TravelersUtil;

public class TravelersGenericNav {
    public static boolean shouldTargetNextNodeInDirection(TravelersPath path, SmartAnimalBase mob) {
        if (path == null) return false;
        int idx = path.getNextNodeIndex();
        if (idx >= path.getNodeCount()) return false;
        Vec3 nextPos = Vec3.m_82512_(path.getNodePos(idx));
        Vec3 mobPos = mob.m_20182_();
        // Each threshold has a floor, so for an m_20205_ of 0.4 the first value is max(0.5, 0.2) =
        // 0.5.
        return TravelersUtil.closerThan(nextPos, mobPos, Math.max(0.5F, mob.m_20205_() / 2.0F), Math.max(0.75F, mob.m_20206_()));
    }
}
